/*
 * Stand-in of the rmp SDK's BannerView (not the real SDK): a WebView that shows a kept banner unit's
 * markup and reports to its listener.
 */
package com.valvilio.rmp.mobile;

import android.content.Context;
import android.webkit.WebView;

import com.valvilio.rmp.mobile.listeners.BannerViewListener;

public class BannerView extends WebView {
    private BannerViewListener listener;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(v -> listener.onBannerAdClicked(this));
    }

    public void setBannerViewListener(BannerViewListener listener) {
        this.listener = listener;
    }

    public void prepare(BannerAdUnit adUnit) {
        String adm = adUnit.getAdm();
        if (adm.isEmpty()) {
            listener.onBannerAdFailed("the banner unit holds no markup");
            return;
        }
        loadData(adm, "text/html", "UTF-8");
        listener.onBannerReceived(this);
        listener.onBannerAdLoaded(this);
    }
}
