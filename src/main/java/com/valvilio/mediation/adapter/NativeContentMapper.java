/*
 * Adapts a NativeAdUnit to the Google mediation unified native ad model. The constructor copies
 * headline, body, advertiser, call to action, rating, icon, main image, price and provider data
 * assets into the mapper and its extras bundle. It then builds an AdChoices view, preferring a
 * layout supplied by the ad unit, then an icon, then a text label. At runtime the SDK calls
 * trackViews to wire click listeners, recordImpression to fire impression trackers, and
 * handleClick to report clicks and open the call-to-action link. The ad unit and context are kept
 * for the mapper's lifetime and used by every callback.
 */
package com.valvilio.mediation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.valvilio.rmp.mobile.IntentUtil;
import com.valvilio.rmp.mobile.LogUtil;
import com.valvilio.rmp.mobile.NativeAdUnit;
import com.valvilio.rmp.mobile.URLImageLoader;
import com.valvilio.rmp.mobile.openrtb.nativead.DataAssetType;
import com.valvilio.rmp.mobile.openrtb.nativead.EventType;

import java.util.ArrayList;
import java.util.Map;

class NativeContentMapper extends UnifiedNativeAdMapper {
    /**
     * Log tag used by every log call in this class.
     */
    static final String MEDIATION = "MED_NativeContentMapper";

    /**
     * Source of every asset and tracker; clicks and impressions are forwarded back to it.
     */
    private final NativeAdUnit nativeAdUnit;
    /**
     * Used to inflate and create AdChoices views and to start link activities.
     */
    private final Context context;

    NativeContentMapper(final Context context, final NativeAdUnit nativeAdUnit) {
        LogUtil.d(MEDIATION, "NativeContentMapper()");
        this.context = context;
        this.nativeAdUnit = nativeAdUnit;

        setHeadline(nativeAdUnit.getTitle());
        setBody(nativeAdUnit.getSummary());
        setAdvertiser(nativeAdUnit.getPromotedBy());
        setCallToAction(nativeAdUnit.getCallToActionText());
        setRatingIfPresent(nativeAdUnit);

        // The icon is only set when a URL exists; its drawable comes from the ad unit and its URI
        // is parsed again on each getUri call.
        if (!TextUtils.isEmpty(nativeAdUnit.getIconImage())) {

            setIcon(new NativeAd.Image() {
                @Override
                public double getScale() {
                    return 1;
                }

                @NonNull
                @Override
                public Drawable getDrawable() {
                    return nativeAdUnit.getIconDrawable();
                }

                @NonNull
                @Override
                public Uri getUri() {
                    return Uri.parse(nativeAdUnit.getIconImage());
                }
            });
        }

        // At most one image, the main image, is ever added, with scale 1 and the unit's reported
        // height and width.
        ArrayList<NativeAd.Image> imagesList = new ArrayList<>();

        if (!TextUtils.isEmpty(nativeAdUnit.getMainImage())) {
            imagesList.add(new NativeMappedImage(
                    nativeAdUnit.getMainImgDrawable(),
                    Uri.parse(nativeAdUnit.getMainImage()),
                    nativeAdUnit.getImageHeight(), nativeAdUnit.getImageWidth(),
                    1));
        }
        // setImages is skipped for an empty list, so a unit without a main image leaves images
        // unset.
        if (imagesList.size() > 0) {
            setImages(imagesList);
        }
        setPriceIfPresent(nativeAdUnit);

        // providerName is always present; every other key is added only for a non-empty value, so
        // consumers see a missing key rather than an empty string.
        Bundle extras = new Bundle();
        extras.putString("providerName", "GAP");
        String advertiser = nativeAdUnit.getProvider();
        if (!TextUtils.isEmpty(advertiser)) {
            extras.putString("adAdvertiser", advertiser);
        }

        String providerIconUrl = nativeAdUnit.getCustomDataAsset(DataAssetType.PROVIDER_ICON_URL.getValue());
        if (!TextUtils.isEmpty(providerIconUrl)) {
            extras.putString("adProviderIconUrl", providerIconUrl);
        }
        String providerTargetUrl = nativeAdUnit.getCustomDataAsset(DataAssetType.PROVIDER_TARGET_URL.getValue());
        if (!TextUtils.isEmpty(providerTargetUrl)) {
            extras.putString("adProviderTargetUrl", providerTargetUrl);
        }
        String providerText = nativeAdUnit.getCustomDataAsset(DataAssetType.PROVIDER_TEXT.getValue());
        if (!TextUtils.isEmpty(providerText)) {
            extras.putString("adProviderText", providerText);
        }
        String rakutenCache = nativeAdUnit.getCustomDataAsset(DataAssetType.RAKUTEN_CACHE.getValue());
        LogUtil.d(MEDIATION, "NativeContentMapper(); rakutenCache = " + rakutenCache);
        if (!TextUtils.isEmpty(rakutenCache)) {
            extras.putString("rakutenCache", rakutenCache);
        }
        // The extras must be set before setAdChoicesView, because getAdChoicesIconURL writes icon
        // URLs into the bundle returned by getExtras.
        setExtras(extras);

        setAdChoicesView();
    }

    /**
     * An empty or null price leaves the price unset.
     */
    private void setPriceIfPresent(NativeAdUnit nativeAdUnit) {
        String priceStr = nativeAdUnit.getPrice();
        if (!TextUtils.isEmpty(priceStr)) {
            setPrice(priceStr);
        }
    }

    /**
     * The rating string is parsed as a float and widened to double, so "4.5" gives a star rating
     * of 4.5. A value that fails to parse is logged as a warning and no rating is set.
     */
    private void setRatingIfPresent(NativeAdUnit nativeAdUnit) {
        String ratingStr = nativeAdUnit.getCustomDataAsset(DataAssetType.RATING.getValue());
        if (!TextUtils.isEmpty(ratingStr)) {
            try {
                double rating = Float.parseFloat(ratingStr);
                setStarRating(rating);
            } catch (Exception e) {
                LogUtil.w(MEDIATION, "e = " + e.getMessage());
            }
        }
    }

    @Override
    public void trackViews(@NonNull View view, @NonNull Map<String, View> clickableAssetViews,
                           @NonNull Map<String, View> nonClickableAssetViews) {
        LogUtil.d(MEDIATION, "trackViews(); view = " + view);
        LogUtil.v(MEDIATION, "clickableAssetViews = " + clickableAssetViews);
        LogUtil.d(MEDIATION, "nonClickableAssetViews = " + nonClickableAssetViews);
        
        // When the mapper handles clicks itself, every clickable asset view sends its click to
        // handleClick.
        if (getOverrideClickHandling()) {
            for (Map.Entry<String, View> entry : clickableAssetViews.entrySet()) {
                entry.getValue().setOnClickListener(this::handleClick);
            }
        }
        // A view holds only one click listener, so this listener replaces the handleClick listener
        // set above on the AdChoices view; that view opens the AdChoices link instead of reporting
        // an ad click.
        View adChoices = clickableAssetViews.get(AssetViewKeys.AdChoices);

        if (adChoices != null) {
            adChoices.setOnClickListener(v -> {
                LogUtil.d(MEDIATION, "adChoices.onClick()");
                String link = getAdChoicesClickURL();
                openLink(context, link);
            });
        }
    }

    @Override
    public void recordImpression() {
        LogUtil.d(MEDIATION, "recordImpression()");
        // Impressions go straight to the ad unit's trackers of the impression event type.
        nativeAdUnit.fireEventTrackersByType(EventType.IMPRESSION.getEventType());
    }

    @Override
    public void handleClick(@NonNull View view) {
        LogUtil.d(MEDIATION, "handleClick(); ");
        // A click on the AdChoices content is reported with the AdChoices click URL and false when
        // one exists; any other view, or an AdChoices view with no URL, uses the plain
        // handleClicked call.
        if (getAdChoicesContent() != null && getAdChoicesContent().equals(view)) {
            String providerURL = getAdChoicesClickURL();
            if (providerURL != null) {
                nativeAdUnit.handleClicked(providerURL, false);
            } else {
                nativeAdUnit.handleClicked();
            }
        } else {
            nativeAdUnit.handleClicked();
        }

        // After the click is reported, the call-to-action link is opened whichever view was
        // clicked.
        String link = nativeAdUnit.getCallToAction();
        LogUtil.d(MEDIATION, "link = " + link);
        if (link != null) {
            openLink(context, link);
        }
    }

    /**
     * Empty links are logged and ignored. The activity is started only when
     * IntentUtil.isResolvable passes; otherwise a warning is logged.
     */
    private void openLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            LogUtil.w(MEDIATION, "openLink(); try to open empty link");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context may not be an Activity, and Android rejects
        // startActivity from such a context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(link));
        if (IntentUtil.isResolvable(context, intent)) {
            context.startActivity(intent);
        } else {
            LogUtil.w(MEDIATION, "device can't open link");
        }
    }

    private void setAdChoicesView() {
        LogUtil.v(MEDIATION, "setAdChoicesView();");
        // Fallback order: inflated layout, then an icon from the AdChoices URL or else the
        // provider URL, then a text view from the AdChoices text or else the provider text. If all
        // give null, no AdChoices content is set.
        View adChoicesView = getAdChoicesLayout();
        if (adChoicesView == null) {
            String adChoicesIconURL = getAdChoicesIconURL(DataAssetType.AD_CHOICES_ICON_URL);
            if (TextUtils.isEmpty(adChoicesIconURL)) {
                // An SVG AdChoices URL comes back as null, which also counts as empty, so the
                // provider icon is tried next.
                adChoicesIconURL = getAdChoicesIconURL(DataAssetType.PROVIDER_ICON_URL);
            }
            adChoicesView = getAdChoicesIconView(adChoicesIconURL);

            if (adChoicesView == null) {
                String adChoicesText = getAdChoicesText(DataAssetType.AD_CHOICES_TEXT);
                if (TextUtils.isEmpty(adChoicesText)) {
                    adChoicesText = getAdChoicesText(DataAssetType.PROVIDER_TEXT);
                }
                adChoicesView = getAdChoicesTextView(adChoicesText);
            }
        }

        if (adChoicesView != null) {
            LogUtil.v(MEDIATION, "setAdChoicesView(); adChoicesView = " + adChoicesView);
            setAdChoicesContent(adChoicesView);
        }
    }

    /**
     * Any value containing "svg" returns null and is not stored in the extras. Other non-empty
     * URLs are stored under the enum constant's string form before being returned.
     */
    private String getAdChoicesIconURL(DataAssetType iconType) {
        String icon = nativeAdUnit.getCustomDataAsset(iconType.getValue());
        // SVG icons are not used
        if (!TextUtils.isEmpty(icon) && icon.contains("svg")) {
            return null;
        }
        if (!TextUtils.isEmpty(icon)) {
            Bundle extras = getExtras();
            extras.putString(iconType.toString(), icon);
        }
        return icon;
    }

    /**
     * A non-null URL gives a new ImageView whose image URLImageLoader loads from that URL; a null
     * URL gives null so the caller falls through to text.
     */
    private View getAdChoicesIconView(String iconURL) {
        ImageView adChoicesIconView = null;

        if (iconURL != null) {
            adChoicesIconView = new ImageView(context);
            URLImageLoader imageLoader = new URLImageLoader(adChoicesIconView, context);
            imageLoader.execute(iconURL);
        }
        return adChoicesIconView;
    }

    private String getAdChoicesText(DataAssetType textType) {
        String adChoicesText = nativeAdUnit.getCustomDataAsset(textType.getValue());
        LogUtil.v(MEDIATION, "getAdChoicesText((): adChoicesText = " + adChoicesText);
        return adChoicesText;
    }

    /**
     * Null text gives null, which leaves the AdChoices content unset when it was the last option.
     */
    private View getAdChoicesTextView(String adChoicesText) {
        TextView adChoicesTextView = null;
        if (adChoicesText != null) {
            adChoicesTextView = new TextView(context);
            adChoicesTextView.setText(adChoicesText);
        }
        return adChoicesTextView;
    }

    /**
     * Returns null when the ad unit has no layout id, so setAdChoicesView builds its own view. The
     * binding map gives view ids for the icon and text slots; each value is cast to Integer, so a
     * non-Integer entry throws ClassCastException.
     */
    private View getAdChoicesLayout() {
        if (nativeAdUnit.getAdChoicesLayoutId() == null) {
            return null;
        }

        String adChoicesIconURL = getAdChoicesIconURL(DataAssetType.AD_CHOICES_ICON_URL);
        String providerIconURL = getAdChoicesIconURL(DataAssetType.PROVIDER_ICON_URL);
        String adChoicesText = getAdChoicesText(DataAssetType.AD_CHOICES_TEXT);
        String providerText = getAdChoicesText(DataAssetType.PROVIDER_TEXT);

        Integer adChoicesImageId = (Integer) nativeAdUnit.getCustomDataBindings().get(DataAssetType.AD_CHOICES_ICON_URL.getValue());
        Integer providerImageId = (Integer) nativeAdUnit.getCustomDataBindings().get(DataAssetType.PROVIDER_ICON_URL.getValue());

        Integer adChoicesTextId = (Integer) nativeAdUnit.getCustomDataBindings().get(DataAssetType.AD_CHOICES_TEXT.getValue());
        Integer providerTextId = (Integer) nativeAdUnit.getCustomDataBindings().get(DataAssetType.PROVIDER_TEXT.getValue());

        // The layout is only inflated when at least one of these four view ids is bound.
        if (adChoicesImageId == null && providerImageId == null && adChoicesTextId == null && providerTextId == null) {
            return null;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the SDK decides where the layout is attached.
        View adChoicesLayout = layoutInflater.inflate(nativeAdUnit.getAdChoicesLayoutId(), null);

        // Each slot is looked up independently; a missing id, missing view or wrong view type
        // leaves that slot null and it is skipped below.
        ImageView adChoicesImage = getImageViewOrNull(adChoicesLayout, adChoicesImageId);
        ImageView providerImage = getImageViewOrNull(adChoicesLayout, providerImageId);
        TextView adChoicesTextView = getTextViewOrNull(adChoicesLayout, adChoicesTextId);
        TextView providerTextView = getTextViewOrNull(adChoicesLayout, providerTextId);

        // A slot with a value gets its image loaded or text set; a slot with an empty value is
        // made visible instead.
        if (adChoicesImage != null) {
            if (!TextUtils.isEmpty(adChoicesIconURL)) {
                URLImageLoader imageLoader = new URLImageLoader(adChoicesImage, context);
                imageLoader.execute(adChoicesIconURL);
            } else {
                adChoicesImage.setVisibility(View.VISIBLE);
            }
        }

        if (providerImage != null) {
            if (!TextUtils.isEmpty(providerIconURL)) {
                URLImageLoader imageLoader = new URLImageLoader(providerImage, context);
                imageLoader.execute(providerIconURL);
            } else {
                providerImage.setVisibility(View.VISIBLE);
            }
        }

        if (adChoicesTextView != null) {
            if (!TextUtils.isEmpty(adChoicesText)) {
                adChoicesTextView.setText(adChoicesText);
            } else {
                adChoicesTextView.setVisibility(View.VISIBLE);
            }
        }

        if (providerTextView != null) {
            if (!TextUtils.isEmpty(providerText)) {
                providerTextView.setText(providerText);
            } else {
                providerTextView.setVisibility(View.VISIBLE);
            }
        }

        return adChoicesLayout;
    }

    /**
     * Returns null when the id is null, not found in the parent, or not an ImageView, so callers
     * only need a null check.
     */
    private ImageView getImageViewOrNull(View parentView, Integer id) {
        if (id == null) {
            return null;
        }

        View view = parentView.findViewById(id);

        if (view == null) {
            return null;
        }

        if (!(view instanceof ImageView)) {
            return null;
        }

        return (ImageView) view;
    }

    /**
     * Same lookup as getImageViewOrNull, but for TextView slots.
     */
    private TextView getTextViewOrNull(View parentView, Integer id) {
        if (id == null) {
            return null;
        }

        View view = parentView.findViewById(id);
        if (view == null) {
            return null;
        }

        if (!(view instanceof TextView)) {
            return null;
        }

        return (TextView) view;
    }


    /**
     * Falls back to the provider target URL only when the AdChoices click URL is null. An empty
     * string is returned as is, and openLink then logs it and opens nothing.
     */
    private String getAdChoicesClickURL() {
        String clickURL = nativeAdUnit.getCustomDataAsset(DataAssetType.AD_CHOICES_CLICK_URL.getValue());
        if (clickURL == null) {
            clickURL = nativeAdUnit.getCustomDataAsset(DataAssetType.PROVIDER_TARGET_URL.getValue());
        }

        return clickURL;
    }
}
