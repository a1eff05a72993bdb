/*
 * Connects the send-message button in the list layout to MessagesListFragment.sendMessageClicked,
 * and removes that listener again on unbind.
 */
package ir.zallanex.piping24.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class MessagesListFragment_ViewBinding implements Unbinder {
  private MessagesListFragment target;

  /**
   * Kept so unbind can clear the listener from the same view.
   */
  private View view2131296328;

  public MessagesListFragment_ViewBinding(MessagesListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no btn_send_message; the string names the binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_send_message, "method 'sendMessageClicked'");
    view2131296328 = view;
    // The debouncing listener ignores rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296328.setOnClickListener(null);
    view2131296328 = null;
  }
}
