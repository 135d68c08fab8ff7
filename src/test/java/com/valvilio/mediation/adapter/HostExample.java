/*
 * An example that plays the Google Mobile Ads SDK's part under Robolectric: it creates the adapter,
 * initializes it, loads a banner and a native ad (the native ad twice, the second time from the
 * keeper), shows and clicks them, and prints what every callback received. The ad unit ids come from
 * the system properties banner.adUnitId and native.adUnitId, by default those of
 * stubs/responses.json. Its name matches none of surefire's test names, so only
 * mvn -q test -Dtest=HostExample runs it.
 */
package com.valvilio.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * It runs as a JUnit test only to get Robolectric's Android environment. It asserts nothing, so it
 * passes whenever no exception escapes, and its value lies in the printed output.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * The host's side of a load: records the ad or error it is given, and each call on the ad
     * callback that success returns (itself).
     */
    static class Recorder<A, C> implements MediationAdLoadCallback<A, C>,
            MediationBannerAdCallback, MediationNativeAdCallback {
        /**
         * Load results and later events go into one list, so a printout shows them in the order
         * they arrived, for example [onSuccess, reportAdClicked, ...].
         */
        final List<String> calls = new ArrayList<>();
        A ad;
        AdError error;

        @SuppressWarnings("unchecked")
        @Override
        public C onSuccess(A ad) {
            this.ad = ad;
            calls.add("onSuccess");
            // The unchecked cast holds because Recorder implements both event callbacks. Whichever
            // callback type C a loader expects, this object can serve as it, and its events land
            // in the same calls list.
            return (C) this;
        }

        @Override
        public void onFailure(AdError error) {
            this.error = error;
            calls.add("onFailure");
        }

        @Override
        public void reportAdImpression() {
            calls.add("reportAdImpression");
        }

        @Override
        public void reportAdClicked() {
            calls.add("reportAdClicked");
        }

        @Override
        public void onAdOpened() {
            calls.add("onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            calls.add("onAdLeftApplication");
        }
    }

    /** The server parameters GMA gives a load: the ad unit id under "parameter". */
    static Bundle parameters(String adUnitId) {
        Bundle parameters = new Bundle();
        parameters.putString("parameter", adUnitId);
        return parameters;
    }

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        RmpMediationAdapter adapter = new RmpMediationAdapter();
        // The lambda prints as soon as the adapter reports success. An empty list is enough
        // because the adapter reads no configurations.
        adapter.initialize(context, () -> System.out.println("initialize: onInitializationSucceeded"),
                new ArrayList<>());
        System.out.println("adapter version: " + version(adapter.getVersionInfo()));
        System.out.println("rmp SDK version: " + version(adapter.getSDKVersionInfo()));

        Recorder<MediationBannerAd, MediationBannerAdCallback> banner = new Recorder<>();
        adapter.loadBannerAd(new MediationBannerAdConfiguration(context,
                parameters(System.getProperty("banner.adUnitId", "banner-example")),
                new AdSize(320, 50)), banner);
        // This prints right after loadBannerAd returns, so a result reported later would leave the
        // list empty here. error() adds nothing when the load did not fail.
        System.out.println("banner: " + banner.calls + error(banner.error));
        // The ad stays null when the load failed or has not reported yet, so the view is read only
        // after a success.
        if (banner.ad != null) {
            View view = banner.ad.getView();
            System.out.println("  view: " + view.getClass().getSimpleName() + ", markup: "
                    + shadowOf((WebView) view).getLastLoadData().data);
        }

        Recorder<UnifiedNativeAdMapper, MediationNativeAdCallback> nativeAd = loadNative(adapter, context);
        // This loads the same ad unit id a second time. This recorder is used again only in the
        // final line, where its calls are compared with those of the first native load.
        Recorder<UnifiedNativeAdMapper, MediationNativeAdCallback> keptNativeAd = loadNative(adapter, context);

        // The set-up activity gives the banner view a window to sit in before it is clicked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This sends android.util.Log output to stdout while the ads are shown and clicked, so the
        // click and tracker lines that the rmp side logs appear in the output. Setting it back to
        // null afterwards stops the echo.
        ShadowLog.stream = System.out;
        if (banner.ad != null) {
            System.out.println("banner shown and clicked:");
            activity.setContentView(banner.ad.getView());
            banner.ad.getView().performClick();
            System.out.println("  banner callbacks: " + banner.calls);
        }
        if (nativeAd.ad != null) {
            System.out.println("native ad shown and clicked:");
            nativeAd.ad.recordImpression();
            // Any View serves as the clicked view here, and the tests also pass a fresh one.
            nativeAd.ad.handleClick(new View(context));
        }
        ShadowLog.stream = null;
        System.out.println("native callbacks: " + nativeAd.calls + ", from the keeper: " + keptNativeAd.calls);
    }

    private static Recorder<UnifiedNativeAdMapper, MediationNativeAdCallback> loadNative(
            RmpMediationAdapter adapter, Context context) {
        Recorder<UnifiedNativeAdMapper, MediationNativeAdCallback> recorder = new Recorder<>();
        adapter.loadNativeAd(new MediationNativeAdConfiguration(context,
                parameters(System.getProperty("native.adUnitId", "native-example"))), recorder);
        System.out.println("native: " + recorder.calls + error(recorder.error));
        UnifiedNativeAdMapper mapper = recorder.ad;
        if (mapper != null) {
            System.out.println("  headline: " + mapper.getHeadline() + "\n  body: " + mapper.getBody()
                    + "\n  advertiser: " + mapper.getAdvertiser() + "\n  call to action: "
                    + mapper.getCallToAction() + "\n  rating: " + mapper.getStarRating()
                    + "\n  price: " + mapper.getPrice());
            // The null check comes first because calling getUri on a null icon would throw.
            System.out.println("  icon: " + (mapper.getIcon() == null ? null : mapper.getIcon().getUri()));
            // getImages is null when the mapping set no images, so the empty list keeps the loop
            // from throwing.
            for (NativeAd.Image image : mapper.getImages() == null ? new ArrayList<NativeAd.Image>() : mapper.getImages()) {
                // Width and height print as -1 for an image that gives no size.
                System.out.println("  image: " + image.getUri() + " " + image.getWidth() + "x" + image.getHeight());
            }
            System.out.println("  extras: " + mapper.getExtras());
            View adChoices = mapper.getAdChoicesContent();
            // The AdChoices view may be null, a layout, an ImageView or a TextView, and only a
            // TextView also has its text printed, for example TextView "AdChoices".
            System.out.println("  AdChoices view: " + (adChoices == null ? null
                    : adChoices.getClass().getSimpleName() + (adChoices instanceof TextView
                    ? " \"" + ((TextView) adChoices).getText() + "\"" : "")));
        }
        return recorder;
    }

    private static String version(VersionInfo versionInfo) {
        return versionInfo.getMajorVersion() + "." + versionInfo.getMinorVersion() + "."
                + versionInfo.getMicroVersion();
    }

    private static String error(AdError error) {
        // This is empty when there is no error, so a successful load prints only its calls. A
        // failed unknown banner prints, for example, `, AdError code 2, message "Banner Failed:
        // code = 2", domain "undefined"`.
        return error == null ? "" : ", AdError code " + error.getCode() + ", message \""
                + error.getMessage() + "\", domain \"" + error.getDomain() + "\"";
    }
}
