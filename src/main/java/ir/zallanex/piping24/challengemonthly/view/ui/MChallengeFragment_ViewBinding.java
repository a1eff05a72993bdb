/*
 * Fills MChallengeFragment's five view fields from its inflated layout, failing if any required id
 * is missing or has the wrong type. No click listeners are attached here, so unbind only nulls the
 * fields, and a second unbind throws.
 */
package ir.zallanex.piping24.challengemonthly.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.view.InfoBar;

public class MChallengeFragment_ViewBinding implements Unbinder {
  private MChallengeFragment target;

  @UiThread
  public MChallengeFragment_ViewBinding(MChallengeFragment target, View source) {
    this.target = target;

    target.txtGift = Utils.findRequiredViewAsType(source, R.id.txt_gift, "field 'txtGift'", TextView.class);
    // The layout id info_month_income fills the field infoIncome, so the two names differ.
    target.infoIncome = Utils.findRequiredViewAsType(source, R.id.info_month_income, "field 'infoIncome'", InfoBar.class);
    target.infoNextLevelIncome = Utils.findRequiredViewAsType(source, R.id.info_next_level_income, "field 'infoNextLevelIncome'", InfoBar.class);
    target.infoNextLevelDays = Utils.findRequiredViewAsType(source, R.id.info_next_level_days, "field 'infoNextLevelDays'", InfoBar.class);
    target.txtChallengeInfo = Utils.findRequiredViewAsType(source, R.id.txt_challenge_info, "field 'txtChallengeInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MChallengeFragment target = this.target;
    // target is null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGift = null;
    target.infoIncome = null;
    target.infoNextLevelIncome = null;
    target.infoNextLevelDays = null;
    target.txtChallengeInfo = null;
  }
}
