/*
 * Stand-in of the Google Mobile Ads SDK's MediationBannerAd (not the real SDK): gives the host the
 * banner's view.
 */
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {
    View getView();
}
