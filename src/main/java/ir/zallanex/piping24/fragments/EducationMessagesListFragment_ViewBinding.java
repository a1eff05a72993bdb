/*
 * Wires the send-message button of an EducationMessagesListFragment to sendMessageClicked through
 * a debouncing listener, and unbind detaches it once. A second unbind throws because target is
 * already null.
 */
package ir.zallanex.piping24.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class EducationMessagesListFragment_ViewBinding implements Unbinder {
  private EducationMessagesListFragment target;

  private View view2131296328;

  public EducationMessagesListFragment_ViewBinding(final EducationMessagesListFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_send_message, "method 'sendMessageClicked'");
    // Kept only so unbind can remove the listener from this button.
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296328.setOnClickListener(null);
    view2131296328 = null;
  }
}
