/*
 * Wires one point row's five child views into a ViewHolder's fields by id; ButterKnife.bind in the
 * ViewHolder constructor reaches this constructor. Each lookup is required, so a row layout that
 * lacks one of these ids fails at binding rather than later on use.
 */
package ir.zallanex.piping24.points;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class PointsListFragment$PointAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PointsListFragment.PointAdapter.ViewHolder target;

  public PointsListFragment$PointAdapter$ViewHolder_ViewBinding(PointsListFragment.PointAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_point_type, "field 'txtType'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_point_value, "field 'txtValue'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_point_date, "field 'txtDate'", TextView.class);
    target.txtHour = Utils.findRequiredViewAsType(source, R.id.txt_point_hour, "field 'txtHour'", TextView.class);
  }

  @Override
  public void unbind() {
    PointsListFragment.PointAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.txtType = null;
    target.txtValue = null;
    target.txtDate = null;
    target.txtHour = null;
  }
}
