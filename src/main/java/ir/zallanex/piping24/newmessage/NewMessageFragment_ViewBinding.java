/*
 * Ties the fragment to its inflated layout: the constructor finds the subject field, the body
 * field and the send button, and forwards button clicks to the fragment's sendButtonClicked.
 * unbind reverses this and may run only once; a second call throws because target has already been
 * cleared.
 */
package ir.zallanex.piping24.newmessage;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class NewMessageFragment_ViewBinding implements Unbinder {
    private NewMessageFragment target;

    private View view2131296326;

    public NewMessageFragment_ViewBinding(final NewMessageFragment target, View source) {
        this.target = target;

        View view;
        target.txtSubject = Utils.findRequiredViewAsType(source, R.id.txt_subject, "field 'txtSubject'", EditText.class);
        target.txtMessageBody = Utils.findRequiredViewAsType(source, R.id.txt_message_body, "field 'txtMessageBody'", EditText.class);
        // Required lookups throw when the layout lacks the id, so these ids must remain in the
        // layout.
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'sendButtonClicked'");
        view2131296326 = view;
        // Quick repeated taps are suppressed by the debouncing listener, limiting duplicate sends.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NewMessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtSubject = null;
        target.txtMessageBody = null;

        // Removing the listener drops the button's reference back to the fragment.
        view2131296326.setOnClickListener(null);
        view2131296326 = null;
    }
}
