/*
 * Stand-in of the rmp SDK's NativeAd (not the real SDK): requests a native unit's response from the
 * stand-in's ad server.
 */
package com.valvilio.rmp.mobile;

import android.content.Context;

import com.valvilio.rmp.mobile.listeners.AdListener;
import com.valvilio.rmp.mobile.openrtb.nativead.Native;

import org.json.JSONObject;

public class NativeAd {
    private final NativeAdUnit adUnit;
    private AdListener<NativeAdUnit> adListener;

    public NativeAd(Context context, NativeAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public void setAdListener(AdListener<NativeAdUnit> adListener) {
        this.adListener = adListener;
    }

    public void loadAd(Native request) {
        JSONObject response = AdServer.request(adUnit.getAdUnitId());
        if (response == null) {
            adListener.onAdFailed(AdServer.NO_FILL);
            return;
        }
        adUnit.load(response, request);
        adListener.onAdLoaded(adUnit);
    }
}
