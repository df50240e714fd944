// Stand-in for the Google Mobile Ads SDK's full-screen ad activity (an ad service, not rebuilt).
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

/**
 * Opened by the SDK with the overlay info in its Intent: a Bundle under KEY that holds the
 * AdOverlayInfoParcel under the same key. It shows the creative in its own ad WebView,
 * whose client opens a clicked link.
 */
public class AdActivity extends Activity {
    public static final String KEY = "com.google.android.gms.ads.inernal.overlay.AdOverlayInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdOverlayInfoParcel info = getIntent().getBundleExtra(KEY).getParcelable(KEY);
        AdWebView webView = new AdWebView(this, info.format);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
        });
        if (info.h != null) webView.loadDataWithBaseURL(null, info.h, "text/html", "UTF-8", null);
        setContentView(webView);
    }

    /** The ad's WebView; z holds the ad format, such as "interstitial_mb" or "reward_mb". */
    public static class AdWebView extends WebView {
        public String z;

        public AdWebView(Context context, String format) {
            super(context);
            z = format;
        }
    }
}
