package ir.zallanex.piping24.shop.view.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import ir.zallanex.piping24.R;

/**
 * ButterKnife binding for ShopsListFragment that assigns the list, button and spinner views by id
 * when constructed. It also wires the search button's click to searchClicked through a debouncing
 * listener. unbind clears the fields and removes that listener, and throws if called twice.
 */
public class ShopsListFragment_ViewBinding implements Unbinder {
  private ShopsListFragment target;

  /**
   * Keeps the search button so unbind can detach its click listener.
   */
  private View view2131296325;

  public ShopsListFragment_ViewBinding(final ShopsListFragment target, View source) {
    this.target = target;

    target.rvShops = Utils.findRequiredViewAsType(source, R.id.rv_shops, "field 'rvShops'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'searchClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    view2131296325 = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClicked();
      }
    });
    target.spinnerDistricts = Utils.findRequiredViewAsType(source, R.id.spinner_district, "field 'spinnerDistricts'", SearchableSpinner.class);
    target.spinnerProducts = Utils.findRequiredViewAsType(source, R.id.spinner_product, "field 'spinnerProducts'", SearchableSpinner.class);
  }

  @Override
  public void unbind() {
    ShopsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShops = null;
    target.btnSearch = null;
    target.spinnerDistricts = null;
    target.spinnerProducts = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer holds it.
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
  }
}
