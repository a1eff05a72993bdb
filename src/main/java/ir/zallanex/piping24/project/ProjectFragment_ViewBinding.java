/*
 * Wires ProjectFragment's send message button to sendMessageClicked through a debouncing listener,
 * and unbind removes that listener again. Only this click is bound here; the fragment's other
 * views are looked up by hand in setData.
 */
package ir.zallanex.piping24.project;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class ProjectFragment_ViewBinding implements Unbinder {
  private ProjectFragment target;

  private View viewBtnSendMessage;

  @UiThread
  public ProjectFragment_ViewBinding(final ProjectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_send_message, "method 'sendMessageClicked'");
    viewBtnSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendMessageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnSendMessage.setOnClickListener(null);
    viewBtnSendMessage = null;
  }
}
