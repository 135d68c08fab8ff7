/*
 * Stand-in of the Google Mobile Ads SDK's UnifiedNativeAdMapper (not the real SDK): holds the assets
 * an adapter maps, for the host to read, and the event hooks the host calls on the ad's views.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;
import java.util.Map;

public abstract class UnifiedNativeAdMapper {
    private String headline;
    private String body;
    private String advertiser;
    private String callToAction;
    private Double starRating;
    private NativeAd.Image icon;
    private List<NativeAd.Image> images;
    private String price;
    private Bundle extras = new Bundle();
    private View adChoicesContent;

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public Double getStarRating() {
        return starRating;
    }

    public void setIcon(NativeAd.Image icon) {
        this.icon = icon;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public void setImages(List<NativeAd.Image> images) {
        this.images = images;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setAdChoicesContent(View adChoicesContent) {
        this.adChoicesContent = adChoicesContent;
    }

    public View getAdChoicesContent() {
        return adChoicesContent;
    }

    /** The host handles clicks itself unless an adapter asks otherwise; this adapter never asks. */
    public boolean getOverrideClickHandling() {
        // This stub always returns false and has no setter. In the Google Mobile Ads SDK the
        // mapper keeps a flag, false by default, that setOverrideClickHandling can turn on.
        return false;
    }

    public void trackViews(View containerView, Map<String, View> clickableAssetViews,
                           Map<String, View> nonClickableAssetViews) {
    }

    public void recordImpression() {
    }

    public void handleClick(View view) {
    }
}
