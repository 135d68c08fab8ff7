/*
 * Stand-in of the rmp SDK's DebugSettings (not the real SDK): an ad unit id the app may set for
 * debugging; empty when none is set.
 */
package com.valvilio.rmp.mobile;

public final class DebugSettings {
    private static String adUnitId = "";

    public static String getAdUnitId() {
        return adUnitId;
    }

    public static void setAdUnitId(String adUnitId) {
        DebugSettings.adUnitId = adUnitId;
    }
}
