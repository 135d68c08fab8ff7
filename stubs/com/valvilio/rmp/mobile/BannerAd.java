/*
 * Stand-in of the rmp SDK's BannerAd (not the real SDK): requests a banner from the stand-in's ad
 * server and renders a loaded unit's markup into the registered binder's WebView. A click on the
 * rendered view reports a click, its attach to a window an impression.
 */
package com.valvilio.rmp.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.valvilio.rmp.mobile.listeners.AdListener;

import org.json.JSONObject;

public class BannerAd {
    private final Context context;
    private final String adUnitId;
    private final int width;
    private final int height;
    private AdListener<BannerAdUnit> adListener;
    private BannerAdViewBinder viewBinder;

    public BannerAd(Context context, String adUnitId, int width, int height) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
    }

    public void setAdListener(AdListener<BannerAdUnit> adListener) {
        this.adListener = adListener;
    }

    public void registerViewBinder(BannerAdViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public void loadAd() {
        JSONObject response = AdServer.request(adUnitId);
        if (response == null) {
            adListener.onAdFailed(AdServer.NO_FILL);
            return;
        }
        BannerAdUnit adUnit = new BannerAdUnit(adUnitId, width, height);
        adUnit.response = response;
        adListener.onAdLoaded(adUnit);
    }

    public View renderAdView(BannerAdUnit adUnit) {
        View adView = LayoutInflater.from(context).inflate(viewBinder.layoutId, null);
        WebView webView = adView.findViewById(viewBinder.webViewId);
        webView.loadData(adUnit.getAdm(), "text/html", "UTF-8");
        adView.setOnClickListener(v -> adListener.onAdClicked(adUnit));
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                adListener.onAdImpression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return adView;
    }
}
