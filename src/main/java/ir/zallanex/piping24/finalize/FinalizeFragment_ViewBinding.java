/*
 * Binds FinalizeFragment to its layout: the constructor looks up each required view, stores it in
 * the fragment's fields, and wires the three buttons to the fragment's click methods through
 * debouncing listeners. The button views are also kept here so unbind can detach their listeners.
 * unbind clears every bound field and listener, and a second call throws.
 */
package ir.zallanex.piping24.finalize;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class FinalizeFragment_ViewBinding implements Unbinder {
  private FinalizeFragment target;

  private View addPriceListView;

  private View submitView;

  private View labelView;

  public FinalizeFragment_ViewBinding(final FinalizeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.txtFee = Utils.findRequiredViewAsType(source, R.id.txt_fee, "field 'txtFee'", EditText.class);
    target.txtReport = Utils.findRequiredViewAsType(source, R.id.txt_report, "field 'txtReport'", EditText.class);
    // The add price button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_add_price_list, "field 'btnAddPriceList' and method 'addPriceListClicked'");
    target.btnAddPriceList = Utils.castView(view, R.id.btn_add_price_list, "field 'btnAddPriceList'", ImageButton.class);
    addPriceListView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not add two rows
    // at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPriceListClicked();
      }
    });
    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
    target.pbLabel = Utils.findRequiredViewAsType(source, R.id.pb_label, "field 'pbLabel'", ProgressBar.class);
    target.viewPriceList = Utils.findRequiredViewAsType(source, R.id.layout_price_list, "field 'viewPriceList'", LinearLayout.class);
    // The submit and label buttons are only click targets and get no fragment field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmitClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_label, "method 'onLabelClicked'");
    labelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLabelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FinalizeFragment target = this.target;
    // target is cleared first, which makes a second unbind fail here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFee = null;
    target.txtReport = null;
    target.btnAddPriceList = null;
    target.ivLabel = null;
    target.pbLabel = null;
    target.viewPriceList = null;

    // Removing the listeners stops these views from keeping the fragment reachable after
    // unbinding.
    addPriceListView.setOnClickListener(null);
    addPriceListView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    labelView.setOnClickListener(null);
    labelView = null;
  }
}
