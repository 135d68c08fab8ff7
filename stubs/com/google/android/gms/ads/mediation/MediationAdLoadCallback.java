/*
 * Stand-in of the Google Mobile Ads SDK's MediationAdLoadCallback (not the real SDK): the host hands
 * it in with each load; success gives the host the ad and returns the host's event callback.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);
}
