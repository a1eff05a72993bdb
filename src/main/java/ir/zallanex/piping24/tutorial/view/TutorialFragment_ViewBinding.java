/*
 * Binds TutorialFragment's WebView from the layout id web_tutorial, and findRequiredViewAsType
 * throws if that view is missing. unbind clears both the field and the stored target, so a second
 * call throws IllegalStateException.
 */
package ir.zallanex.piping24.tutorial.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class TutorialFragment_ViewBinding implements Unbinder {
    private TutorialFragment target;

    public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
        this.target = target;

        target.webTutorial = Utils.findRequiredViewAsType(source, R.id.web_tutorial, "field 'webTutorial'", WebView.class);
    }

    @Override
    public void unbind() {
        TutorialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webTutorial = null;
    }
}
