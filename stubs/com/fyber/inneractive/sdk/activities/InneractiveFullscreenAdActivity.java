// Stand-in for the Fyber Marketplace SDK's full-screen ad activity (an ad service, not rebuilt):
// the SDK's internal objects that the tracker reads, under plain class names and the SDK's field
// names.
package com.fyber.inneractive.sdk.activities;

import android.app.Activity;

import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;

public class InneractiveFullscreenAdActivity extends Activity {
    /** The ad's display controller, filled by the SDK. */
    public DisplayController g;

    public static class ListenerHolder {
        /** The app's listener. */
        public InneractiveFullscreenAdEventsListener c;
    }

    public static class BaseController extends ListenerHolder {
    }

    public static class DisplayController extends BaseController {
        public UnitDisplayType t;
        public SpotContent u;
    }

    public static class UnitDisplayType {
        /** "interstitial", "rewarded", "banner"... */
        public String stringValue;
    }

    public static class SpotContent {
        public Campaign c;
    }

    public static class Campaign {
        public SpotParams q;
        public AdContent r;
        /** The video URL. */
        public String c;
    }

    public static class SpotParams {
        /** The spot id. */
        public String b;
    }

    public static class AdContent {
        /** The creative id. */
        public String a;
        /** The click URL. */
        public String b;
        public Video g;
    }

    public static class Video {
        /** The end card URL. */
        public String e;
    }
}
