/*
 * Connects ChallengeFragment's view fields to the views in its inflated layout and undoes that in
 * unbind. The constructor looks up each required id and fails if a view is missing or of the wrong
 * type. It also sets a debouncing click listener on the active-days bar that calls
 * activeDaysClicked. unbind clears the fields and that listener, and may run only once.
 */
package ir.zallanex.piping24.challenge.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.view.InfoBar;

public class ChallengeFragment_ViewBinding implements Unbinder {
  private ChallengeFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131296438;

  @UiThread
  public ChallengeFragment_ViewBinding(final ChallengeFragment target, View source) {
    this.target = target;

    View view;
    target.txtGift = Utils.findRequiredViewAsType(source, R.id.txt_gift, "field 'txtGift'", TextView.class);
    // One lookup serves both the field and the click listener, so the view is found first and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.info_active_days, "field 'infoActiveDays' and method 'activeDaysClicked'");
    target.infoActiveDays = Utils.castView(view, R.id.info_active_days, "field 'infoActiveDays'", InfoBar.class);
    view2131296438 = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to activeDaysClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activeDaysClicked();
      }
    });
    target.infoIdleDays = Utils.findRequiredViewAsType(source, R.id.info_idle_days, "field 'infoIdleDays'", InfoBar.class);
    target.txtHelp = Utils.findRequiredViewAsType(source, R.id.txt_help, "field 'txtHelp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeFragment target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGift = null;
    target.infoActiveDays = null;
    target.infoIdleDays = null;
    target.txtHelp = null;

    // Removing the listener stops later taps from reaching a fragment whose fields are now null.
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
  }
}
