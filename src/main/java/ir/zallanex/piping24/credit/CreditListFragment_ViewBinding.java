/*
 * ButterKnife.bind in the fragment's onCreateView creates this binder. Its constructor runs on the
 * UI thread. A missing id or a wrong view type makes the lookup throw, so the layout and the
 * fields must stay in step.
 */
package ir.zallanex.piping24.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

/**
 * Assigns the fragment's credit text and list views from its inflated layout, and clears them on
 * unbind.
 */
public class CreditListFragment_ViewBinding implements Unbinder {
  private CreditListFragment target;

  @UiThread
  public CreditListFragment_ViewBinding(CreditListFragment target, View source) {
    this.target = target;

    target.txtCredit = Utils.findRequiredViewAsType(source, R.id.txt_point, "field 'txtCredit'", TextView.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditListFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of writing nulls into the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCredit = null;
    target.rvItems = null;
  }
}
