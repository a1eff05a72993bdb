/*
 * Binds the points fragment's total text view and list by id when ButterKnife.bind runs in
 * onCreateView; both lookups are required, and unbind nulls the fields.
 */
package ir.zallanex.piping24.points;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class PointsListFragment_ViewBinding implements Unbinder {
  private PointsListFragment target;

  public PointsListFragment_ViewBinding(PointsListFragment target, View source) {
    this.target = target;

    target.txtPoints = Utils.findRequiredViewAsType(source, R.id.txt_point, "field 'txtPoints'", TextView.class);
    target.rvPoints = Utils.findRequiredViewAsType(source, R.id.rv_points, "field 'rvPoints'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PointsListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPoints = null;
    target.rvPoints = null;
  }
}
