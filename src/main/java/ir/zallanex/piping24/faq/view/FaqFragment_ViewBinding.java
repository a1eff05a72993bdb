/*
 * Binds the FAQ fragment's WebView from the given view and clears it again. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package ir.zallanex.piping24.faq.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class FaqFragment_ViewBinding implements Unbinder {
    private FaqFragment target;

    public FaqFragment_ViewBinding(FaqFragment target, View source) {
        this.target = target;

        // Throws if the view has no web_faq child or that child is not a WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_faq, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        FaqFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
