/*
 * Stand-in of the rmp SDK's NativeAdUnit (not the real SDK): the assets of a loaded native response,
 * with title, summary and call-to-action text cut to the lengths the request asked for. Its trackers
 * and clicks are logged through LogUtil with their URLs. The app may give it an AdChoices layout and
 * the view ids its custom data assets bind to.
 */
package com.valvilio.rmp.mobile;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.valvilio.rmp.mobile.openrtb.nativead.Native;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class NativeAdUnit extends AdUnit {
    private static final String TAG = "NativeAdUnit";

    private final Context context;
    private Native request;
    private Drawable iconDrawable;
    private Drawable mainImgDrawable;
    private Integer adChoicesLayoutId;
    private Map<Integer, Object> customDataBindings = new HashMap<>();

    public NativeAdUnit(Context context, String adUnitId) {
        super(adUnitId, AdType.NATIVE);
        this.context = context;
    }

    void load(JSONObject response, Native request) {
        this.response = response;
        this.request = request;
        iconDrawable = URLImageLoader.load(context, getIconImage());
        mainImgDrawable = URLImageLoader.load(context, getMainImage());
    }

    private static String cut(String text, int length) {
        return text.length() > length ? text.substring(0, length) : text;
    }

    public String getTitle() {
        return cut(response.optString("title"), request.titleLength);
    }

    public String getSummary() {
        return cut(response.optString("summary"), request.summaryLength);
    }

    public String getCallToActionText() {
        return cut(response.optString("ctaText"), request.ctaLength);
    }

    public String getPromotedBy() {
        return response.optString("promotedBy");
    }

    /** The link a click leads to. */
    public String getCallToAction() {
        return response.optString("link");
    }

    public String getIconImage() {
        return response.optString("icon");
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getMainImage() {
        return response.optString("mainImage");
    }

    public Drawable getMainImgDrawable() {
        return mainImgDrawable;
    }

    public int getImageWidth() {
        return response.optInt("imageWidth");
    }

    public int getImageHeight() {
        return response.optInt("imageHeight");
    }

    public String getPrice() {
        return response.optString("price");
    }

    public String getProvider() {
        return response.optString("provider");
    }

    /** The data asset of that DataAssetType value, or null where the response has none. */
    public String getCustomDataAsset(int type) {
        JSONObject data = response.optJSONObject("data");
        return data == null ? null : data.optString(String.valueOf(type), null);
    }

    public void setAdChoicesLayoutId(Integer adChoicesLayoutId) {
        this.adChoicesLayoutId = adChoicesLayoutId;
    }

    public Integer getAdChoicesLayoutId() {
        return adChoicesLayoutId;
    }

    /** DataAssetType values to the ids of the views in the AdChoices layout that show them. */
    public void setCustomDataBindings(Map<Integer, Object> customDataBindings) {
        this.customDataBindings = customDataBindings;
    }

    public Map<Integer, Object> getCustomDataBindings() {
        return customDataBindings;
    }

    public void fireEventTrackersByType(int eventType) {
        JSONObject trackers = response.optJSONObject("eventTrackers");
        fire(trackers == null ? null : trackers.optJSONArray(String.valueOf(eventType)));
    }

    /** A click on the ad, to its own link, fires the click trackers. */
    public void handleClicked() {
        handleClicked(getCallToAction(), true);
    }

    public void handleClicked(String url, boolean fireClickTrackers) {
        LogUtil.d(TAG, "click: " + url);
        if (fireClickTrackers) {
            fire(response.optJSONArray("clickTrackers"));
        }
    }

    private static void fire(JSONArray trackers) {
        for (int i = 0; trackers != null && i < trackers.length(); i++) {
            LogUtil.d(TAG, "tracker fired: " + trackers.optString(i));
        }
    }
}
