/*
 * Ad kinds, each with the lowercase name reported as ad_type; the tests expect UNKNOWN's name for
 * an unrecognised ad object.
 */
package app.ads.tracker.sdk.mediation;

public enum AdType {
    UNKNOWN("unknown"),
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED_VIDEO("rewarded_video");

    public final String typeName;

    AdType(String typeName) {
        this.typeName = typeName;
    }
}
