// Stand-in for the Google Mobile Ads SDK's overlay info (an ad service, not rebuilt): the fields
// the tracker reads, under the SDK's field names.
package com.google.android.gms.ads.internal.overlay;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class AdOverlayInfoParcel implements Parcelable {
    /** The click-through to open, or null for a full-screen ad. */
    public ClickThrough a;
    /** The creative's HTML. */
    public String h;
    /** The ad unit. */
    public String v;
    /** The ad's options as a query string. */
    public String n;
    /** The ad format, shown by AdActivity's WebView. */
    public String format;

    public static class ClickThrough {
        /** The Intent action. */
        public String a;
        /** The URL. */
        public String b;
        /** The Intent to start, when the action and URL are not given. */
        public Intent h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the click-through parts and four strings, unlike the SDK's parcel, which carries
     * many more fields; createFromParcel reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a == null ? null : a.a);
        out.writeString(a == null ? null : a.b);
        out.writeTypedObject(a == null ? null : a.h, flags);
        out.writeString(h);
        out.writeString(v);
        out.writeString(n);
        out.writeString(format);
    }

    public static final Creator<AdOverlayInfoParcel> CREATOR = new Creator<AdOverlayInfoParcel>() {
        @Override
        public AdOverlayInfoParcel createFromParcel(Parcel in) {
            AdOverlayInfoParcel info = new AdOverlayInfoParcel();
            String action = in.readString();
            String url = in.readString();
            Intent intent = in.readTypedObject(Intent.CREATOR);
            if (action != null || url != null || intent != null) {
                info.a = new ClickThrough();
                info.a.a = action;
                info.a.b = url;
                info.a.h = intent;
            }
            info.h = in.readString();
            info.v = in.readString();
            info.n = in.readString();
            info.format = in.readString();
            return info;
        }

        @Override
        public AdOverlayInfoParcel[] newArray(int size) {
            return new AdOverlayInfoParcel[size];
        }
    };
}
