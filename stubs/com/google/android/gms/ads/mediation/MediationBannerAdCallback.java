/*
 * Stand-in of the Google Mobile Ads SDK's MediationBannerAdCallback (not the real SDK): the host's
 * callback for a loaded banner's events.
 */
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback {
    void reportAdImpression();

    void reportAdClicked();

    void onAdOpened();

    void onAdLeftApplication();
}
