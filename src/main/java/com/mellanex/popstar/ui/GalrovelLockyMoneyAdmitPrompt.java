package com.mellanex.popstar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app page (built-in browser) that shows a link, such as the privacy policy, in a WebView.
 */
public class GalrovelLockyMoneyAdmitPrompt extends Activity {
    private static final String EXTRA_URL = "url";

    public static void launch(Activity activity, String url) {
        activity.startActivity(new Intent(activity, GalrovelLockyMoneyAdmitPrompt.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links followed on the page stay in this page.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
