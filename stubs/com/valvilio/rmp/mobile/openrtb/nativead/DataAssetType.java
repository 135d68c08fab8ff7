/*
 * Stand-in of the rmp SDK's OpenRTB native data asset types (not the real SDK), with their values.
 */
package com.valvilio.rmp.mobile.openrtb.nativead;

public enum DataAssetType {
    RATING(3),
    AD_CHOICES_ICON_URL(501),
    AD_CHOICES_TEXT(502),
    AD_CHOICES_CLICK_URL(503),
    PROVIDER_ICON_URL(504),
    PROVIDER_TEXT(505),
    PROVIDER_TARGET_URL(506),
    RAKUTEN_CACHE(507);

    private final int value;

    DataAssetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
