/*
 * Stand-in of the Google Mobile Ads SDK's InitializationCompleteCallback (not the real SDK): the host
 * hands it in, and the adapter reports a finished initialization through it.
 */
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();
}
