// Stand-in for the AdMob SDK (an ad service, not served here): no real ads, only the callbacks the app listens for.
package com.google.android.gms.ads.reward;

/**
 * What a watched video earns.
 */
public class RewardItem {
}
