// Stand-in for the AdMob SDK (an ad service, not served here): no real ads, only the callbacks the app listens for.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
