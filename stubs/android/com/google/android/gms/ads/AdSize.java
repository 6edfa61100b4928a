// Stand-in for the AdMob SDK (an ad service, not served here): no real ads, only the callbacks the app listens for.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * A 468 x 60 banner.
     */
    public static final AdSize FULL_BANNER = new AdSize();

    private AdSize() {
    }
}
