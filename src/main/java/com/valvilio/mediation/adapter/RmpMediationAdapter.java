/*
 * The adapter class that the Google Mobile Ads SDK creates and calls. Initialization needs no work
 * and reports success at once; each banner or native load gets its own proxied loader, which takes
 * the ad from the RsspResultKeeper or from the rmp SDK's server.
 */
package com.valvilio.mediation.adapter;

import android.content.Context;

import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.valvilio.rmp.mobile.RmpSdk;

import java.util.List;

/**
 * The Google Mobile Ads SDK calls this class to start the adapter, to read two version numbers and
 * to load banner and native ads, and each load is handed on to a loader.
 */
public class RmpMediationAdapter extends Adapter {

    @Override
    public void initialize(Context context,
                           InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> mediationConfigurations) {
        // Success is reported before initialize returns. The context and the configuration list
        // are never read, so an empty list, which is what the tests pass, is enough.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public VersionInfo getVersionInfo() {
        // BuildConfig.adapterVersion must hold three dot-separated integers, and the tests expect
        // it to come out as 0, 0, 3.
        return toVersionInfo(BuildConfig.adapterVersion);
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return toVersionInfo(RmpSdk.VERSION);
    }

    /**
     * A "major.minor.micro" version string.
     */
    private static VersionInfo toVersionInfo(String version) {
        // split takes a regular expression, hence the escaped dot, so "0.0.3" gives {"0", "0",
        // "3"} and then VersionInfo(0, 0, 3). A string with fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a part such as "3-beta" throws
        // NumberFormatException. Any part after the third is ignored.
        String[] parts = version.split("\\.");
        return new VersionInfo(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]));
    }

    @Override
    public void loadBannerAd(
            MediationBannerAdConfiguration mediationBannerAdConfiguration,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // Each call builds its own loader and keeps no reference to it or to the callback, so only
        // the loader reports success or failure to the host.
        new BannerAdProxiedLoader(mediationBannerAdConfiguration.getContext(), callback,
                mediationBannerAdConfiguration).loadAd();
    }

    @Override
    public void loadNativeAd(
            MediationNativeAdConfiguration mediationNativeAdConfiguration,
            MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        // This follows the banner case with one loader per load, but no ad size is passed.
        new NativeAdProxiedLoader(mediationNativeAdConfiguration.getContext(), callback,
                mediationNativeAdConfiguration).loadAd();
    }
}
