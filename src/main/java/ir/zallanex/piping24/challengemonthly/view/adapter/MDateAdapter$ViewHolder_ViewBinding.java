/*
 * Binds the date TextView of an MDateAdapter row holder by looking it up by id. The lookup fails
 * if the view is absent or is not a TextView. unbind clears the field and throws if it is called a
 * second time.
 */
package ir.zallanex.piping24.challengemonthly.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class MDateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MDateAdapter.ViewHolder target;

  @UiThread
  public MDateAdapter$ViewHolder_ViewBinding(MDateAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MDateAdapter.ViewHolder target = this.target;
    // target is null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
  }
}
