/*
 * Loads a native ad for a mediation request, either from a unit already held by the shared
 * RsspResultKeeper or through a fresh server request. Both paths end in onAdLoaded, which wraps
 * the unit in a NativeContentMapper and reports success, or in onAdFailed. A unit loaded from the
 * server is stored in the keeper only after success has been reported.
 */
package com.valvilio.mediation.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.valvilio.rmp.mobile.AdType;
import com.valvilio.rmp.mobile.AdUnit;
import com.valvilio.rmp.mobile.DebugSettings;
import com.valvilio.rmp.mobile.LogUtil;
import com.valvilio.rmp.mobile.NativeAd;
import com.valvilio.rmp.mobile.NativeAdUnit;
import com.valvilio.rmp.mobile.RsspResultKeeper;
import com.valvilio.rmp.mobile.listeners.AdListener;
import com.valvilio.rmp.mobile.openrtb.nativead.Native;

class NativeAdProxiedLoader {

    static final String MEDIATION = "MED_NativeAdProxiedLoader";

    private final Context context;
    final MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback;

    private final String adUnitId;
    private final RsspResultKeeper resultKeeper;

    NativeAdProxiedLoader(
            Context context,
            MediationAdLoadCallback<UnifiedNativeAdMapper,
                    MediationNativeAdCallback> callback,
            @NonNull MediationNativeAdConfiguration adConfiguration) {

        // The id is chosen as in the banner loader: a non-empty debug id wins, otherwise the
        // server parameter "parameter" is used.
        if(DebugSettings.getAdUnitId().isEmpty()) {
            adUnitId = adConfiguration.getServerParameters().getString("parameter");
        } else {
            adUnitId = DebugSettings.getAdUnitId();
        }
        LogUtil.d(MEDIATION, "NativeAdProxiedLoader(); adUnitId = " + adUnitId);

        this.context = context;
        this.callback = callback;
        this.resultKeeper = RsspResultKeeper.getInstance();
    }

    void loadAd() {
        if(resultKeeper.hasResult(AdType.NATIVE)) {
            loadFromKeeper();
        } else {
            loadAdFromServer(adUnitId);
        }
    }

    /**
     * A null unit, or one that is not a NativeAdUnit, ends the load early with only a warning
     * logged. The type check also guards the cast at the end.
     */
    private void loadFromKeeper() {
        LogUtil.d(MEDIATION, "loadFromKeeper()");
        AdUnit nativeAdUnit = resultKeeper.getAdUnit(AdType.NATIVE);

        if(nativeAdUnit == null) {
            LogUtil.w(MEDIATION, "nativeAdUnit is NULL");
            return;
        }

        if(!(nativeAdUnit instanceof NativeAdUnit)) {
            LogUtil.w(MEDIATION, "nativeAdUnit is not instance of NativeAdUnit");
            return;
        }

        LogUtil.d(MEDIATION, "nativeAdUnit: " + nativeAdUnit.getClass().getCanonicalName());
        // Only keeper units have automatic click and impression handling switched off. Units from
        // the server path keep the SDK's default.
        nativeAdUnit.setSuppressAutomaticClickHandler(true);
        nativeAdUnit.setSuppressAutomaticImpressionHandler(true);
        onAdLoaded((NativeAdUnit)nativeAdUnit);
    }

    private void loadAdFromServer(String adUnitId) {
        LogUtil.d(MEDIATION, "loadAdFromServer()");
        NativeAdUnit nativeAdUnit = createAdUnit(adUnitId);
        NativeAd nativeAd = new NativeAd(context, nativeAdUnit);

        nativeAd.setAdListener(new AdListener<NativeAdUnit>() {
            @Override
            public void onAdLoaded(NativeAdUnit adUnit) {
                LogUtil.d(MEDIATION, "onAdLoaded(); adUnit = " + adUnit);
                // The outer class name is needed here, because inside the listener a plain
                // onAdLoaded call would refer to the listener's own method.
                NativeAdProxiedLoader.this.onAdLoaded(adUnit);
                // The unit is cached after the mapper has been created and success reported, keyed
                // with this loader's ad unit id.
                resultKeeper.setCache(adUnit, adUnitId);
            }

            @Override
            public void onAdFailed(int errorCode) {
                String errorInfo = "Native Failed: code = " + errorCode;
                LogUtil.d(MEDIATION, errorInfo);
                // The failure message carries the SDK code, for example "Native Failed: code = 2".
                // It goes to the outer onAdFailed.
                NativeAdProxiedLoader.this.onAdFailed(errorInfo);
            }

            // Impressions and clicks on server-loaded units are only logged here. Nothing is
            // forwarded to the mediation callback.
            @Override
            public void onAdImpression() {
                LogUtil.d(MEDIATION, "Imp Recorded - onAdImpression fired");
            }

            @Override
            public void onAdClicked(NativeAdUnit adUnit) {
                LogUtil.d(MEDIATION, "Ad Clicked - onAdClicked fired");
            }
        });

        // The request asks for five assets: title, summary, main image, icon image and call to
        // action, each with the size given to its builder method.
        Native nativeRequest = new Native.Builder()
                .withTitle(60)
                .withSummary(119)
                .withMainImg(315, 321)
                .withIconImg(40,40)
                .withCTA(119)
                .build();

        nativeAd.loadAd(nativeRequest);
    }

    /**
     * This is called from both load paths. The returned MediationNativeAdCallback is not kept.
     */
    public void onAdLoaded(NativeAdUnit nativeAdUnit) {
        UnifiedNativeAdMapper unifiedNativeAdMapper = new NativeContentMapper(context, nativeAdUnit);
        callback.onSuccess(unifiedNativeAdMapper);
    }

    public void onAdFailed(String errorMessage) {
        // Every native failure is reported with code 3 and an empty domain, and only the message
        // differs.
        callback.onFailure(new AdError(3, errorMessage, ""));
    }


    private NativeAdUnit createAdUnit(String adUnitId) {
        return new NativeAdUnit(context, adUnitId);
    }
}
