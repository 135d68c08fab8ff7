/*
 * Stand-in of the rmp SDK's BannerViewListener (not the real SDK): what a BannerView reports.
 */
package com.valvilio.rmp.mobile.listeners;

import com.valvilio.rmp.mobile.BannerView;

public interface BannerViewListener {
    void onBannerAdLoaded(BannerView bannerView);

    void onBannerReceived(BannerView bannerView);

    void onBannerAdClicked(BannerView bannerView);

    void onBannerAdFailed(String error);
}
