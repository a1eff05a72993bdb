/*
 * Binds the rank, name and point text views of one ranking row to its view holder's fields, and
 * clears those fields again on unbind.
 */
package ir.zallanex.piping24.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class RankingFragment$TopTechniciansAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RankingFragment.TopTechniciansAdapter.ViewHolder target;

  @UiThread
  public RankingFragment$TopTechniciansAdapter$ViewHolder_ViewBinding(
      RankingFragment.TopTechniciansAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not a TextView, so a layout
    // change fails at bind time.
    target.txtRank = Utils.findRequiredViewAsType(source, R.id.txt_rank, "field 'txtRank'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txt_point, "field 'txtPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingFragment.TopTechniciansAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRank = null;
    target.txtName = null;
    target.txtPoint = null;
  }
}
