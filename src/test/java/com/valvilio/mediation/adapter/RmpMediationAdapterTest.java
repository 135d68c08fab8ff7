/*
 * Checks the adapter end to end under Robolectric, with ad responses read from the file named by
 * the rmp.responses property. Each load goes through the adapter with HostExample's Recorder as
 * the host's callback, and the assertions read its recorded calls, ad or AdError right after the
 * load returns. Some tests first put an ad in the RsspResultKeeper singleton, through the app-side
 * Keep listener or through setCache, so that the load takes the keeper path instead of the server.
 * The keeper and DebugSettings are static state shared by all tests, so after each test tearDown
 * empties both ad types from the keeper and overwrites the debug ad unit id.
 */
package com.valvilio.mediation.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.valvilio.mediation.adapter.HostExample.Recorder;
import com.valvilio.rmp.mobile.AdType;
import com.valvilio.rmp.mobile.AdUnit;
import com.valvilio.rmp.mobile.BannerAd;
import com.valvilio.rmp.mobile.BannerAdUnit;
import com.valvilio.rmp.mobile.BannerView;
import com.valvilio.rmp.mobile.DebugSettings;
import com.valvilio.rmp.mobile.NativeAd;
import com.valvilio.rmp.mobile.NativeAdUnit;
import com.valvilio.rmp.mobile.RsspResultKeeper;
import com.valvilio.rmp.mobile.listeners.AdListener;
import com.valvilio.rmp.mobile.openrtb.nativead.Native;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RmpMediationAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RmpMediationAdapter adapter = new RmpMediationAdapter();
    /**
     * This is the same singleton that the adapter's loaders read, and a native load from the
     * server also puts its unit in it.
     */
    private final RsspResultKeeper keeper = RsspResultKeeper.getInstance();

    /** The app's side: a loaded unit goes to the keeper. */
    private class Keep<T extends AdUnit> implements AdListener<T> {
        @Override
        public void onAdLoaded(T adUnit) {
            // The unit is kept under its own id, yet a later load with another id still receives
            // it. For example, a banner kept as "banner" comes back from loadBanner("missing"),
            // which the server alone would fail.
            keeper.setCache(adUnit, adUnit.getAdUnitId());
        }

        @Override
        public void onAdFailed(int errorCode) {
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdClicked(T adUnit) {
        }
    }

    @Before
    public void setUp() {
        // The property is set before every test, ahead of any load, so each test reads its ad
        // responses from this file.
        System.setProperty("rmp.responses", "src/test/resources/responses.json");
    }

    @After
    public void tearDown() {
        // The returned units are dropped and only the side effect counts. Reading a unit takes it
        // out of the keeper, as the native test checks with hasResult.
        keeper.getAdUnit(AdType.BANNER);
        keeper.getAdUnit(AdType.NATIVE);
        // This overwrites the id that debugAdUnitIdWinsOverServerParameter sets, so that id does
        // not carry into other tests' loads.
        DebugSettings.setAdUnitId("");
    }

    private Recorder<MediationBannerAd, MediationBannerAdCallback> loadBanner(String adUnitId) {
        Recorder<MediationBannerAd, MediationBannerAdCallback> recorder = new Recorder<>();
        adapter.loadBannerAd(new MediationBannerAdConfiguration(context,
                HostExample.parameters(adUnitId), new AdSize(320, 50)), recorder);
        return recorder;
    }

    private Recorder<UnifiedNativeAdMapper, MediationNativeAdCallback> loadNative(String adUnitId) {
        Recorder<UnifiedNativeAdMapper, MediationNativeAdCallback> recorder = new Recorder<>();
        adapter.loadNativeAd(new MediationNativeAdConfiguration(context,
                HostExample.parameters(adUnitId)), recorder);
        return recorder;
    }

    /** A native ad that the app loaded with an AdChoices layout and kept, as the adapter maps it. */
    private UnifiedNativeAdMapper keptWithLayout(String adUnitId, Map<Integer, Object> bindings) {
        NativeAdUnit adUnit = new NativeAdUnit(context, adUnitId);
        // activity_list_item is a platform layout that holds an ImageView with id
        // android.R.id.icon and a TextView with id android.R.id.text1, which are the views the
        // tests' bindings point at.
        adUnit.setAdChoicesLayoutId(android.R.layout.activity_list_item);
        adUnit.setCustomDataBindings(bindings);
        NativeAd nativeAd = new NativeAd(context, adUnit);
        nativeAd.setAdListener(new Keep<>());
        nativeAd.loadAd(new Native.Builder().withTitle(60).build());
        // The adapter is asked right after Keep stored the ad, and the tests here find the layout
        // from this ad unit in the result, whatever id is passed.
        return loadNative("ignored").ad;
    }

    private static void assertError(int code, String message, String domain, AdError error) {
        // Comparing two lists makes a single failure show all three fields at once.
        assertEquals(asList(code, message, domain),
                asList(error.getCode(), error.getMessage(), error.getDomain()));
    }

    @Test
    public void startReportsSuccessAndAdapterVersion() {
        boolean[] succeeded = {false};
        // An array is used so that the lambda can write to it. The check runs right after
        // initialize, so it passes only if success is reported before initialize returns.
        adapter.initialize(context, () -> succeeded[0] = true, List.of());
        assertTrue(succeeded[0]);
        VersionInfo version = adapter.getVersionInfo();
        // This list tracks BuildConfig.adapterVersion, so changing the adapter's version means
        // changing it too.
        assertEquals(asList(0, 0, 3), asList(version.getMajorVersion(), version.getMinorVersion(),
                version.getMicroVersion()));
    }

    @Test
    public void bannerFromServerShowsMarkupAndForwardsEvents() {
        Recorder<MediationBannerAd, MediationBannerAdCallback> banner = loadBanner("banner");
        WebView view = (WebView) banner.ad.getView();
        assertEquals(R.id.webView, view.getId());
        assertEquals("<p>banner</p>", shadowOf(view).getLastLoadData().data);

        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        view.performClick();
        // Load success comes first, followed by every event that the attach and the click led to,
        // in that order.
        assertEquals(asList("onSuccess", "reportAdImpression", "reportAdClicked", "onAdOpened",
                "onAdLeftApplication"), banner.calls);

        // An id the server does not know fails with code 2 and domain "undefined".
        assertError(2, "Banner Failed: code = 2", "undefined", loadBanner("missing").error);
    }

    @Test
    public void bannerFromKeeperHandsOverBannerView() {
        BannerAd bannerAd = new BannerAd(context, "banner", 320, 50);
        bannerAd.setAdListener(new Keep<>());
        bannerAd.loadAd();

        Recorder<MediationBannerAd, MediationBannerAdCallback> banner = loadBanner("missing");
        BannerView view = (BannerView) banner.ad.getView();
        assertEquals("<p>banner</p>", shadowOf(view).getLastLoadData().data);
        view.performClick();
        // This view was never attached to an activity, and unlike the served banner above, the
        // list has no reportAdImpression.
        assertEquals(asList("onSuccess", "reportAdClicked", "onAdOpened", "onAdLeftApplication"),
                banner.calls);

        keeper.setCache(new BannerAdUnit("empty", 320, 50), "empty");
        // A kept unit that never loaded takes precedence over the server, so loading "banner",
        // which the server does serve, now fails with code 3.
        assertError(3, "Banner Failed: code = 3", "undefined", loadBanner("banner").error);
    }

    @Test
    public void nativeFromServerIsMappedAndKeptForTheNextLoad() {
        UnifiedNativeAdMapper mapper = loadNative("native").ad;
        assertEquals("A title of seventy characters, which the request cuts to six", mapper.getHeadline());
        assertEquals(asList("Body", "Advertiser", "Install", 4.5, "$1"), asList(mapper.getBody(),
                mapper.getAdvertiser(), mapper.getCallToAction(), mapper.getStarRating(), mapper.getPrice()));
        assertEquals("file:missing/icon.png", mapper.getIcon().getUri().toString());
        // The list order is URI, height, width, so the image is 250 high and 300 wide.
        assertEquals(asList("file:missing/main.png", 250, 300), asList(mapper.getImages().get(0).getUri().toString(),
                mapper.getImages().get(0).getHeight(), mapper.getImages().get(0).getWidth()));
        assertEquals(asList("GAP", "Provider", "file:missing/provider.png", "https://ad.test/provider",
                "Provider text", "cache"), asList(mapper.getExtras().getString("providerName"),
                mapper.getExtras().getString("adAdvertiser"), mapper.getExtras().getString("adProviderIconUrl"),
                mapper.getExtras().getString("adProviderTargetUrl"), mapper.getExtras().getString("adProviderText"),
                mapper.getExtras().getString("rakutenCache")));

        // The served ad was left in the keeper as a native unit, so it is taken out and put back
        // under "native" for the next load.
        AdUnit kept = keeper.getAdUnit(AdType.NATIVE);
        keeper.setCache(kept, "native");
        // An id the server does not know still receives the kept ad, with the same headline.
        assertEquals(mapper.getHeadline(), loadNative("missing").ad.getHeadline());
        // Once the unit has been kept and used, both its automatic click handling and its
        // automatic impression handling are suppressed.
        assertTrue(kept.isSuppressAutomaticClickHandler() && kept.isSuppressAutomaticImpressionHandler());
        // Using the kept ad also removed it from the keeper.
        assertFalse(keeper.hasResult(AdType.NATIVE));

        // With the keeper empty, the unknown id fails. The native error differs from the banner
        // one: its code is 3 while its message says code = 2, and its domain is empty.
        assertError(3, "Native Failed: code = 2", "", loadNative("missing").error);
    }

    @Test
    public void debugAdUnitIdWinsOverServerParameter() {
        DebugSettings.setAdUnitId("banner");
        // The id "missing" alone would fail, but the debug id makes the load use "banner" instead.
        assertEquals(List.of("onSuccess"), loadBanner("missing").calls);
        DebugSettings.setAdUnitId("native");
        assertEquals("Body", loadNative("missing").ad.getBody());
    }

    @Test
    public void mappingLeavesOutWhatIsMissingOrDoesNotParse() {
        // This response lacks a rating, images, a price and an icon, and these stay null rather
        // than being set to empty values.
        UnifiedNativeAdMapper mapper = loadNative("native-plain").ad;
        assertNull(mapper.getStarRating());
        assertNull(mapper.getImages());
        assertNull(mapper.getPrice());
        assertNull(mapper.getIcon());
        // Only these three keys reach the extras, and the other keys seen for "native" are left
        // out rather than set to null.
        assertEquals(Set.of("providerName", "adProviderIconUrl", "PROVIDER_ICON_URL"), mapper.getExtras().keySet());
        // the SVG AdChoices icon falls back to the provider icon
        assertTrue(mapper.getAdChoicesContent() instanceof ImageView);
    }

    @Test
    public void adChoicesViewIsLayoutElseIconElseText() {
        // With text bound, the layout is used and its text1 is filled with "AdChoices".
        View layout = keptWithLayout("native-text", Map.of(502, android.R.id.text1)).getAdChoicesContent();
        assertEquals("AdChoices", ((TextView) layout.findViewById(android.R.id.text1)).getText().toString());
        // only the image bound, and no icon URL: the layout is still used
        layout = keptWithLayout("native-text", Map.of(501, android.R.id.icon)).getAdChoicesContent();
        assertEquals(View.VISIBLE, layout.findViewById(android.R.id.icon).getVisibility());
        // a layout with no bindings is skipped for the icon
        assertSame(ImageView.class, keptWithLayout("native", Map.of()).getAdChoicesContent().getClass());

        // Served without a layout, this ad falls back to a TextView for its AdChoices.
        View text = loadNative("native-text").ad.getAdChoicesContent();
        assertEquals("AdChoices", ((TextView) text).getText().toString());
    }

    @Test
    public void eventsFireTrackersAndOpenLinks() throws Exception {
        UnifiedNativeAdMapper mapper = loadNative("native").ad;
        mapper.recordImpression();
        // The impression fires its tracker, which shows here only as a log line.
        assertEquals(List.of("tracker fired: https://ad.test/impression"), logs());

        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        mapper.handleClick(new View(context));
        // subList(1, 3) skips the impression line at index 0, and the click is logged before its
        // tracker fires.
        assertEquals(List.of("click: https://ad.test/landing", "tracker fired: https://ad.test/click"),
                logs().subList(1, 3));
        // With no https handler registered yet, the click starts nothing.
        assertNull(application.getNextStartedActivity());

        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // A browser activity with a VIEW, DEFAULT and https filter lets the same click start the
        // landing page.
        packageManager.addIntentFilterForActivity(browser, filter);
        mapper.handleClick(new View(context));
        assertEquals("https://ad.test/landing", application.getNextStartedActivity().getDataString());

        // The AdChoices view of the served "native" ad opens that ad's own choices URL.
        assertEquals("https://ad.test/choices", clickAdChoices(mapper));
        // This takes the served ad out of the keeper, so the next load does not receive it.
        keeper.getAdUnit(AdType.NATIVE);
        // For "native-text" the click opens the provider target URL instead.
        assertEquals("https://ad.test/provider", clickAdChoices(loadNative("native-text").ad));
    }

    private List<String> logs() {
        // This returns every message logged under the tag NativeAdUnit, in order.
        return ShadowLog.getLogsForTag("NativeAdUnit").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private String clickAdChoices(UnifiedNativeAdMapper mapper) {
        View adChoices = mapper.getAdChoicesContent();
        // The AdChoices view is registered under AssetViewKeys.AdChoices, with an empty
        // non-clickable map, before it is clicked. The started activity is read from the
        // application's shadow, so this depends on the https browser registered earlier.
        mapper.trackViews(new View(context), Map.of(AssetViewKeys.AdChoices, adChoices), Map.of());
        adChoices.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }
}
