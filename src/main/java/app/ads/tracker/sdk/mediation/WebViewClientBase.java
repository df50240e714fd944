/*
 * Only onPageStarted and onPageFinished are forwarded. Every other WebViewClient callback keeps
 * the default behaviour unless a subclass overrides it. listener and adType are only held here,
 * for subclasses to use.
 */
package app.ads.tracker.sdk.mediation;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient put in front of an ad's own client: page callbacks go on to that delegate.
 */
public class WebViewClientBase extends WebViewClient {
    public WebViewClient delegate;
    public AdNetworkListener listener;
    public AdType adType;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A null delegate makes both forwarded callbacks do nothing.
        if (delegate != null) delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) delegate.onPageFinished(view, url);
    }
}
