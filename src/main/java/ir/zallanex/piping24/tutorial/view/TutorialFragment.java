/*
 * Shows one of two tutorial web pages in a WebView, with the page and the title both chosen by
 * mType (0 picks the first, any other value picks the second). setType must be called before the
 * view is created, because onCreateView reads mType to set the title and URL. The custom client
 * turns MainActivity's spinner on when it is created and off once a page finishes with a non-empty
 * title.
 */
package ir.zallanex.piping24.tutorial.view;

import android.os.Bundle;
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

public class TutorialFragment extends BaseFragment {


    @BindView(R.id.web_tutorial)
    WebView webTutorial;
    int mType;

    @Override
    public void setTitle() {
        super.setTitle(mType == 0 ? "آموزش آشنایی با اپلیکیشن" : "آموزش دریافت پروژه تا تسویه");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_tutorial, container, false);
        ButterKnife.bind(this, v);

        setTitle();
        setData();
        return v;
    }

    private void setData() {

        // The fragment must be hosted by MainActivity, or this cast throws.
        webTutorial.setWebViewClient(new CustomWebViewClient((MainActivity) getActivity()));
        WebSettings webSettings = webTutorial.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);

        getUrl();
        webTutorial.loadUrl(getUrl());
    }

    private String getUrl() {

        // For example, with mType 1 the URL is the base URL followed by "tutorial2".
        String url = mType == 0 ? "tutorial" : "tutorial2";
        return Utility.getBaseUrl() + url;
    }

    public void setType(int type) {
        mType = type;
    }

    private class CustomWebViewClient extends WebViewClient {
        private MainActivity activity;

        public CustomWebViewClient(MainActivity activity) {
            this.activity = activity;
            activity.changeSpinnerStatus(true);
        }

        /**
         * Returning true after loading the URL in the same view keeps every link inside this
         * WebView instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // An empty title means the page did not load properly, so try again
            if (view.getTitle().equals("")) {
                view.reload();
            } else
                activity.changeSpinnerStatus(false);
        }
    }
}
