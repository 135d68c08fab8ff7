/*
 * Stand-in of the Google Mobile Ads SDK's MediationNativeAdCallback (not the real SDK): the host's
 * callback for a loaded native ad; the adapter calls none of its members.
 */
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback {
}
