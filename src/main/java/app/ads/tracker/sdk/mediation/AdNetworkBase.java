/*
 * Abstract adapter for one ad network: AdSdk.init calls initialize, then registerListener only on
 * success. AdRecord pairs a shown ad's type with a fresh random UUID.
 */
package app.ads.tracker.sdk.mediation;

import java.util.UUID;

/**
 * One ad network: initialize finds its SDK, registerListener hooks it when found.
 */
public abstract class AdNetworkBase {

    public abstract boolean initialize();

    public abstract void registerListener();

    public abstract void onDestroy();

    /**
     * One shown ad. Its guid ties the show to its clicks and dismiss.
     */
    public class AdRecord {
        public AdType adType;
        public UUID guid = UUID.randomUUID();
    }
}
