/*
 * Checks that the tutorial and FAQ drawer items point their WebViews at the right pages.
 * Robolectric's WebView fetches nothing, so open only reads the URL the fragment asked for, page
 * fetches that URL from the server directly to prove it is served, and finish calls the fragment's
 * WebViewClient.onPageFinished to turn the spinner off. The site root is BaseService.baseUrl with
 * a trailing "/api" dropped.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import ir.zallanex.piping24.services.BaseService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;

/** Tutorials and the FAQ from the drawer: each WebView asks for its page on the stand-in site. */
public class WebPagesTest extends AppTest {

    /** Opens the drawer item and returns its WebView; the spinner is on until the page finishes. */
    private static WebView open(MainActivity main, int item, int webView, String title) {
        ShopsTest.drawer(main, item);
        // Waits up to five seconds for the screen's action bar title; the result is not checked.
        Host.idleUntil(() -> title.equals(ShopsTest.title(main)), 5000);
        WebView web = Host.screen(main).findViewById(webView);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pb_main).getVisibility());
        return web;
    }

    /** The WebView engine's part: the page has finished loading. */
    private static void finish(MainActivity main, WebView web) {
        // The app's client hides the spinner in onPageFinished.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pb_main).getVisibility());
    }

    /** The page the server gives for the URL. */
    private static String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter makes next() return the whole response as one token.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void tutorialsLoadTheirPagesFromTheSiteRoot() throws Exception {
        MainActivity main = Host.login(LoginTest.PHONE).get();
        // A base URL ending in /api becomes the same URL ending in /.
        String site = BaseService.baseUrl.replaceFirst("/api$", "/");
        WebView app = open(main, R.id.nav_tutorial_app, R.id.web_tutorial, "آموزش آشنایی با اپلیکیشن");
        assertEquals(site + "tutorial", shadowOf(app).getLastLoadedUrl());
        assertTrue(page(site + "tutorial").contains("<title>آموزش آشنایی با اپلیکیشن</title>"));
        finish(main, app);
        WebView work = open(main, R.id.nav_tutorial, R.id.web_tutorial, "آموزش دریافت پروژه تا تسویه");
        assertEquals(site + "tutorial2", shadowOf(work).getLastLoadedUrl());
        assertTrue(page(site + "tutorial2").contains("<title>آموزش دریافت پروژه تا تسویه</title>"));
        // a link in the page opens in the same WebView
        assertTrue(shadowOf(work).getWebViewClient().shouldOverrideUrlLoading(work, site + "tutorial"));
        assertEquals(site + "tutorial", shadowOf(work).getLastLoadedUrl());
    }

    @Test
    public void faqLoadsTheFaqPage() throws Exception {
        MainActivity main = Host.login(LoginTest.PHONE).get();
        WebView faq = open(main, R.id.nav_faq, R.id.web_faq, "سوالات متداول");
        String url = shadowOf(faq).getLastLoadedUrl();
        // The expected URL has two slashes before faq, exactly as the fragment builds it; page
        // then fetches that same URL.
        assertEquals(BaseService.baseUrl.replaceFirst("/api$", "//faq"), url);
        assertTrue(page(url).contains("<title>پرسش های متداول</title>"));
        finish(main, faq);
    }
}
