/*
 * Loads a banner ad from the rmp SDK in answer to a Google Mobile Ads mediation request. The
 * constructor picks the ad unit id and size, then loadAd takes one of two paths: it reuses a
 * banner result already held by the shared RsspResultKeeper, or it requests a new one from the
 * server. Both paths report through the same load callback. On success they store the
 * MediationBannerAdCallback that the callback returns, and later click and impression events are
 * forwarded through it, so those events rely on success having been reported first.
 */
package com.valvilio.mediation.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.valvilio.rmp.mobile.AdType;
import com.valvilio.rmp.mobile.BannerAd;
import com.valvilio.rmp.mobile.BannerAdUnit;
import com.valvilio.rmp.mobile.BannerAdViewBinder;
import com.valvilio.rmp.mobile.BannerView;
import com.valvilio.rmp.mobile.DebugSettings;
import com.valvilio.rmp.mobile.LogUtil;
import com.valvilio.rmp.mobile.RsspResultKeeper;
import com.valvilio.rmp.mobile.listeners.AdListener;
import com.valvilio.rmp.mobile.listeners.BannerViewListener;

class BannerAdProxiedLoader {

    /**
     * The log tag comes from the class's simple name, so it reads "MED_BannerAdProxiedLoader".
     */
    static final String MEDIATION = "MED_" + BannerAdProxiedLoader.class.getSimpleName();

    private final Context context;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback;
    private final AdSize adSize;
    private final RsspResultKeeper resultKeeper;

    private final String adUnitId;

    BannerAdProxiedLoader(
            Context context,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback,
            @NonNull MediationBannerAdConfiguration adConfiguration) {
        // A non-empty debug ad unit id overrides the one in the mediation configuration. Otherwise
        // the id is read from the server parameter keyed "parameter".
        if(DebugSettings.getAdUnitId().isEmpty()) {
            adUnitId = adConfiguration.getServerParameters().getString("parameter");
        } else {
            adUnitId = DebugSettings.getAdUnitId();
        }
        // The requested size is kept so that the server path can give the same width and height to
        // both the ad unit and the BannerAd.
        adSize = adConfiguration.getAdSize();
        LogUtil.d(MEDIATION, "BannerAdProxiedLoader(); adUnitId = " + adUnitId);

        this.context = context;
        this.callback = callback;
        // This is the shared keeper instance, and loadAd checks it to choose between the keeper
        // path and the server path.
        this.resultKeeper = RsspResultKeeper.getInstance();
    }

    void loadAd() {
        // The keeper path is taken only when a banner result is already held. Any other case goes
        // to a fresh server request.
        if(resultKeeper.hasResult(AdType.BANNER)) {
            loadFromKeeper();
        } else {
            loadAdFromServer();
        }
    }

    private void loadAdFromServer() {
        LogUtil.d(MEDIATION, "loadAdFromServer()");

        // Only the id is read back from this unit, when the BannerAd below is built. The listener
        // receives its own loaded unit.
        BannerAdUnit adUnit = new BannerAdUnit(adUnitId, adSize.getWidth(), adSize.getHeight());
        // The anonymous listener can capture only effectively final locals. A one-element array
        // lets onAdLoaded store the success callback and lets the later click and impression
        // events read it.
        MediationBannerAdCallback[] mediationBannerAdCallback = new MediationBannerAdCallback[1];

        BannerAd bannerAd = new BannerAd(
                context,
                adUnit.getAdUnitId(),
                adSize.getWidth(),
                adSize.getHeight()
        );

        bannerAd.setAdListener(
                new AdListener<BannerAdUnit>() {
                    @Override
                    public void onAdLoaded(BannerAdUnit adUnit) {
                        LogUtil.d(MEDIATION, "onAdLoaded(); ecpm = " + adUnit.getEcpm());
                        // The view is rendered once per load, and the MediationBannerAd lambda
                        // returns that same view every time it is asked.
                        View adView = bannerAd.renderAdView(adUnit);
                        MediationBannerAd mediationBannerAd = () -> adView;
                        mediationBannerAdCallback[0] = callback.onSuccess(mediationBannerAd);
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        LogUtil.d(MEDIATION, "Banner Failed: code = " + errorCode);
                        // The SDK's failure code is passed through as both the AdError code and
                        // part of its message, with "undefined" as the domain.
                        AdError error = new AdError(errorCode, "Banner Failed: code = " + errorCode, "undefined");
                        callback.onFailure(error);
                    }

                    @Override
                    public void onAdImpression() {
                        LogUtil.d(MEDIATION, "onAdImpression fired");
                        // notify GAM that impression is recorded
                        mediationBannerAdCallback[0].reportAdImpression();
                    }

                    @Override
                    public void onAdClicked(BannerAdUnit adUnit) {
                        LogUtil.d(MEDIATION, "onAdClicked fired");
                        // notify GAM about the click event
                        mediationBannerAdCallback[0].reportAdClicked();

                        // notify GAM that a full-screen overlay opened
                        mediationBannerAdCallback[0].onAdOpened();

                        // notify GAM that the user left the application
                        mediationBannerAdCallback[0].onAdLeftApplication();
                    }
                });

        // The binder inflates webview_layout and binds its webView id for rendering. It is
        // registered before loadAd so that the loaded ad has a view to render into.
        BannerAdViewBinder adViewBinder = BannerAdViewBinder.Builder(R.layout.webview_layout)
                .bindBannerWebView(R.id.webView);
        bannerAd.registerViewBinder(adViewBinder);
        bannerAd.loadAd();
    }

    private void loadFromKeeper() {
        LogUtil.d(MEDIATION, "loadFromKeeper()");
        BannerView bannerView = new BannerView(context);
        // The cast assumes the keeper's banner result is a BannerAdUnit. Any other type would
        // throw a ClassCastException here.
        BannerAdUnit bannerAdUnit = (BannerAdUnit)resultKeeper.getAdUnit(AdType.BANNER);
        MediationBannerAdCallback[] mediationBannerAdCallback = new MediationBannerAdCallback[1];

        bannerView.setBannerViewListener(new BannerViewListener() {
            @Override
            public void onBannerAdLoaded(BannerView bannerView) {
                LogUtil.d(MEDIATION, "onBannerAdLoaded()");
                // Success hands over the BannerView given to the listener, and the returned
                // callback is stored for later click events.
                MediationBannerAd mediationBannerAd = () -> bannerView;
                mediationBannerAdCallback[0] = callback.onSuccess(mediationBannerAd);
            }

            @Override
            public void onBannerReceived(BannerView bannerView) {
                // Receiving a banner is only logged. Success is reported only once
                // onBannerAdLoaded fires.
                LogUtil.d(MEDIATION, "onBannerReceived()");
            }

            @Override
            public void onBannerAdClicked(BannerView bannerView) {
                LogUtil.d(MEDIATION, "onBannerAdClicked()");
                mediationBannerAdCallback[0].reportAdClicked();
                // notify GAM that a full-screen overlay opened
                mediationBannerAdCallback[0].onAdOpened();
                // notify GAM that the user left the application
                mediationBannerAdCallback[0].onAdLeftApplication();
            }

            @Override
            public void onBannerAdFailed(String errorMessage) {
                LogUtil.d(MEDIATION, "onBannerAdFailed()");
                // The failure text from the view is not used. A fixed code of 3 is reported
                // instead.
                AdError error = new AdError(3, "Banner Failed: code = 3", "undefined");
                callback.onFailure(error);
            }
        });

        // The listener is set before prepare is called, so every load outcome from the keeper's
        // unit reaches the callback.
        bannerView.prepare(bannerAdUnit);
    }
}
