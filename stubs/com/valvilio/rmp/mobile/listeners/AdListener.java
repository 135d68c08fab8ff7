/*
 * Stand-in of the rmp SDK's AdListener (not the real SDK): what an ad load reports.
 */
package com.valvilio.rmp.mobile.listeners;

public interface AdListener<T> {
    void onAdLoaded(T adUnit);

    void onAdFailed(int errorCode);

    void onAdImpression();

    void onAdClicked(T adUnit);
}
