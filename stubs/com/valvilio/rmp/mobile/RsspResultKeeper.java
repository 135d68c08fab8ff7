/*
 * Stand-in of the rmp SDK's RsspResultKeeper (not the real SDK): one shared instance that holds at
 * most one ad unit of each AdType, and hands a held unit out once.
 */
package com.valvilio.rmp.mobile;

import java.util.EnumMap;
import java.util.Map;

public class RsspResultKeeper {
    private static final RsspResultKeeper INSTANCE = new RsspResultKeeper();

    private final Map<AdType, AdUnit> adUnits = new EnumMap<>(AdType.class);

    public static RsspResultKeeper getInstance() {
        return INSTANCE;
    }

    public void setCache(AdUnit adUnit, String adUnitId) {
        LogUtil.d("RsspResultKeeper", "setCache(); adUnitId = " + adUnitId);
        adUnits.put(adUnit.adType, adUnit);
    }

    public boolean hasResult(AdType adType) {
        return adUnits.containsKey(adType);
    }

    public AdUnit getAdUnit(AdType adType) {
        return adUnits.remove(adType);
    }
}
