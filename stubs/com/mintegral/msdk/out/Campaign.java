// Stand-in for the Mintegral SDK's campaign (an ad service, not rebuilt): the getters the tracker calls.
package com.mintegral.msdk.out;

public class Campaign {
    public String packageName;
    public String clickURL;
    public String campaignUnitId;
    public String videoUrlEncode;
    public String id;
    public String iconUrl;
    public String imageUrl;

    public String getPackageName() {
        return packageName;
    }

    public String getClickURL() {
        return clickURL;
    }

    public String getCampaignUnitId() {
        return campaignUnitId;
    }

    public String getVideoUrlEncode() {
        return videoUrlEncode;
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
