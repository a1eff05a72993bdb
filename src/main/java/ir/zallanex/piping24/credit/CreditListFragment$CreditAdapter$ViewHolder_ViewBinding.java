/*
 * Butter Knife binding that fills the credit row holder's six view fields from the row layout and
 * clears them again. The constructor looks up each view by id in the given source view and casts
 * it to the field's type. unbind sets the same fields to null once and throws if it is called
 * again.
 */
package ir.zallanex.piping24.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class CreditListFragment$CreditAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditListFragment.CreditAdapter.ViewHolder target;

  @UiThread
  public CreditListFragment$CreditAdapter$ViewHolder_ViewBinding(
      CreditListFragment.CreditAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or if the view has
    // another type. The quoted field name appears only in that error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_point_type, "field 'txtType'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_point_value, "field 'txtValue'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_point_date, "field 'txtDate'", TextView.class);
    target.txtHour = Utils.findRequiredViewAsType(source, R.id.txt_point_hour, "field 'txtHour'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditListFragment.CreditAdapter.ViewHolder target = this.target;
    // A second unbind fails here rather than passing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.txtType = null;
    target.txtValue = null;
    target.txtDate = null;
    target.txtHour = null;
    target.txtDescription = null;
  }
}
