package app.mediation.admob;

import app.ads.tracker.sdk.events.Logger;
import app.ads.tracker.sdk.mediation.AdNetworkListener;
import app.ads.tracker.sdk.mediation.AdType;
import app.ads.tracker.sdk.mediation.WebViewClientBase;
import app.ads.tracker.sdk.util.LogLevel;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ClickInterceptingWebViewClient extends WebViewClientBase {

    public ClickInterceptingWebViewClient(WebViewClient delegate, AdNetworkListener listener, AdType adType){
        this.delegate = delegate;
        this.listener = listener;
        this.adType = adType;
    }

    /**
     * Every navigation in the hooked WebView counts as one click. The ad's own client then handles
     * it, as it would without this hook.
     */
    @Override
    public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request){
        Logger.log(LogLevel.VERBOSE, "shouldOverrideUrlLoading"+request.getUrl());
        listener.onClicked();
        return delegate != null && delegate.shouldOverrideUrlLoading(view, request);
    }
}
