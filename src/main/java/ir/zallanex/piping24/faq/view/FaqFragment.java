/*
 * Shows the app's frequently asked questions page inside a WebView, loaded from the base URL
 * returned by Utility with "/faq" appended. onCreateView inflates and binds the layout, sets the
 * title, then calls setData to configure the WebView and start loading. The inner client keeps the
 * host activity's spinner in step with page loads: it is shown when the client is built and on
 * each followed link, and hidden when a page finishes.
 */
package ir.zallanex.piping24.faq.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.utilities.Utility;

public class FaqFragment extends BaseFragment {

    //region Views

    @BindView(R.id.web_faq)
    WebView webView;

    //endregion

    @Override
    public void setTitle() {
        super.setTitle("سوالات متداول");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_faq, container, false);
        // Binding fills webView, so it must run before setData, which would otherwise hit a null
        // field.
        ButterKnife.bind(this, v);

        setTitle();
        setData();

        return v;
    }

    private void setData() {
        // The client is attached before loadUrl so the first page's finish hides the spinner its
        // constructor turned on; the cast requires the host activity to be a MainActivity.
        webView.setWebViewClient(new CustomWebViewClient((MainActivity)getActivity()));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        // The cache folder sits under the app's private files directory.
        webSettings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "/cache");
        // A base URL of X gives X/faq.
        String url = String.format("%s/faq", Utility.getBaseUrl());
        webView.loadUrl(url);
    }

    private class CustomWebViewClient extends WebViewClient {

        private MainActivity activity;

        public CustomWebViewClient(MainActivity activity) {
            this.activity = activity;
            this.activity.changeSpinnerStatus(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each followed link shows the spinner until its page finishes.
            activity.changeSpinnerStatus(true);
            view.loadUrl(url);
            // Returning true tells the WebView the client handled the URL, so followed links load
            // in this same view.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.changeSpinnerStatus(false);
        }
    }
}
