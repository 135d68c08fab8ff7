/*
 * Stand-in of the rmp SDK's BannerAdViewBinder (not the real SDK): the layout a banner renders into
 * and the id of the WebView in it.
 */
package com.valvilio.rmp.mobile;

public class BannerAdViewBinder {
    final int layoutId;
    int webViewId;

    private BannerAdViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static BannerAdViewBinder Builder(int layoutId) {
        return new BannerAdViewBinder(layoutId);
    }

    public BannerAdViewBinder bindBannerWebView(int webViewId) {
        this.webViewId = webViewId;
        return this;
    }
}
