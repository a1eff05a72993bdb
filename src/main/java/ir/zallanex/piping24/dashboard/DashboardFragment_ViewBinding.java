/*
 * Connects DashboardFragment to its inflated layout and later releases it. The constructor looks
 * up each required view by id, casts the six cards into the fragment's DashboardButton fields and
 * assigns the five TextView fields. It also installs a DebouncingOnClickListener on ten views,
 * each forwarding to the matching click method. The clicked views are kept so that unbind can
 * remove their listeners. unbind nulls the fragment's fields, detaches the listeners and can
 * succeed only once; a second call throws IllegalStateException.
 */
package ir.zallanex.piping24.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.view.DashboardButton;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as released.
   */
  private DashboardFragment target;

  /**
   * Kept only so that unbind can detach the listeners. cv_7, cv_8, cv_10 and btn_points have no
   * fragment field, so these are their only references here.
   */
  private View cv1View;
  private View cv2View;
  private View cv3View;
  private View cv4View;
  private View cv5View;
  private View cv6View;
  private View cv7View;
  private View cv10View;
  private View cv8View;
  private View btnPointsView;

  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id. The description string names the field and
    // method that need the view and goes into that error message.
    view = Utils.findRequiredView(source, R.id.cv_1, "field 'btn1' and method 'click1'");
    // castView fails with a similar message if the view is not a DashboardButton.
    target.btn1 = Utils.castView(view, R.id.cv_1, "field 'btn1'", DashboardButton.class);
    cv1View = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before its posted re-enable
    // runs, so a quick double tap reaches click1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click1();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_2, "field 'btn2' and method 'click2'");
    target.btn2 = Utils.castView(view, R.id.cv_2, "field 'btn2'", DashboardButton.class);
    cv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click2();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_3, "field 'btn3' and method 'click3'");
    target.btn3 = Utils.castView(view, R.id.cv_3, "field 'btn3'", DashboardButton.class);
    cv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click3();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_4, "field 'btn4' and method 'click4'");
    target.btn4 = Utils.castView(view, R.id.cv_4, "field 'btn4'", DashboardButton.class);
    cv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click4();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_5, "field 'btn5' and method 'click5'");
    target.btn5 = Utils.castView(view, R.id.cv_5, "field 'btn5'", DashboardButton.class);
    cv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click5();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_6, "field 'btn6' and method 'click6'");
    target.btn6 = Utils.castView(view, R.id.cv_6, "field 'btn6'", DashboardButton.class);
    cv6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click6();
      }
    });
    // The counter labels need no listener, so findRequiredViewAsType does the lookup and the cast
    // in one step.
    target.txtProjectsCount = Utils.findRequiredViewAsType(source, R.id.txt_projects_count, "field 'txtProjectsCount'", TextView.class);
    target.txtOffersCount = Utils.findRequiredViewAsType(source, R.id.txt_offers_count, "field 'txtOffersCount'", TextView.class);
    target.txtMessagesCount = Utils.findRequiredViewAsType(source, R.id.txt_message_count, "field 'txtMessagesCount'", TextView.class);
    target.txtEducationalMessagesCount = Utils.findRequiredViewAsType(source, R.id.txt_educational_message_count, "field 'txtEducationalMessagesCount'", TextView.class);
    target.txtDashboard = Utils.findRequiredViewAsType(source, R.id.txt_dashboard_coin, "field 'txtDashboard'", TextView.class);
    // This clickable view has no @BindView field, so only its listener and the kept reference are
    // set. The same holds for cv_8, cv_10 and btn_points below.
    view = Utils.findRequiredView(source, R.id.cv_7, "method 'click7'");
    cv7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click7();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_8, "method 'click8'");
    cv8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click8();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_10, "method 'click10'");
    cv10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click10();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_points, "method 'showPoints'");
    btnPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPoints();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    // target is cleared on the line below, so any later call fails this check instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops the fragment's references to views from the released
    // layout.
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.txtProjectsCount = null;
    target.txtOffersCount = null;
    target.txtMessagesCount = null;
    target.txtEducationalMessagesCount = null;
    target.txtDashboard = null;

    // The anonymous listeners capture the final target parameter, so detaching them through the
    // kept views stops the views from holding the fragment.
    cv1View.setOnClickListener(null);
    cv1View = null;
    cv2View.setOnClickListener(null);
    cv2View = null;
    cv3View.setOnClickListener(null);
    cv3View = null;
    cv4View.setOnClickListener(null);
    cv4View = null;
    cv5View.setOnClickListener(null);
    cv5View = null;
    cv6View.setOnClickListener(null);
    cv6View = null;
    cv7View.setOnClickListener(null);
    cv7View = null;
    cv8View.setOnClickListener(null);
    cv8View = null;
    cv10View.setOnClickListener(null);
    cv10View = null;
    btnPointsView.setOnClickListener(null);
    btnPointsView = null;
  }
}
