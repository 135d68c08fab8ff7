/*
 * Stand-in of the rmp SDK's AdUnit (not the real SDK): an ad unit id, the response the ad server gave
 * for it, and whether the SDK's own click and impression handling is switched off.
 */
package com.valvilio.rmp.mobile;

import org.json.JSONObject;

public abstract class AdUnit {
    private final String adUnitId;
    final AdType adType;
    /** Empty until a load fills it. */
    JSONObject response = new JSONObject();
    private boolean suppressAutomaticClickHandler;
    private boolean suppressAutomaticImpressionHandler;

    AdUnit(String adUnitId, AdType adType) {
        this.adUnitId = adUnitId;
        this.adType = adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getEcpm() {
        return response.optDouble("ecpm");
    }

    public void setSuppressAutomaticClickHandler(boolean suppress) {
        suppressAutomaticClickHandler = suppress;
    }

    public boolean isSuppressAutomaticClickHandler() {
        return suppressAutomaticClickHandler;
    }

    public void setSuppressAutomaticImpressionHandler(boolean suppress) {
        suppressAutomaticImpressionHandler = suppress;
    }

    public boolean isSuppressAutomaticImpressionHandler() {
        return suppressAutomaticImpressionHandler;
    }
}
