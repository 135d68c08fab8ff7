/*
 * Stand-in of the rmp SDK's BannerAdUnit (not the real SDK): a banner unit, whose markup comes with its
 * response; the stand-in renders it at the size of its view, so the requested size is not kept.
 */
package com.valvilio.rmp.mobile;

public class BannerAdUnit extends AdUnit {
    public BannerAdUnit(String adUnitId, int width, int height) {
        super(adUnitId, AdType.BANNER);
    }

    /** The markup, empty when the unit holds none. */
    String getAdm() {
        return response.optString("adm");
    }
}
