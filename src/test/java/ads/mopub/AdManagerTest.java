/*
 * Tests AdManager under Robolectric with a single activity. Each callback is recorded as a string
 * in heard, and the tests compare that sequence. One test checks native ads before and after the
 * SDK is initialised. The other runs the same load, show and destroy steps on each of the four
 * interstitial slots through lists of method references.
 */
package ads.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kochava.base.Tracker;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.movie.mopublib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdManager ads = AdManager.companion.getAdManager();
    /**
     * The callback log, compared in order against an expected list.
     */
    private final List<String> heard = new ArrayList<>();

    private final NativeAdCallback nativeCallback = new NativeAdCallback() {
        // Records the view's title and text, and appends " static" when the view holds a main
        // image view.
        public void onSuccess(View adView) { heard.add("view " + ((TextView) adView.findViewById(R.id.native_title)).getText()
                + " / " + ((TextView) adView.findViewById(R.id.native_text)).getText()
                + (adView.findViewById(R.id.native_main_image) != null ? " static" : "")); }
        public void onFailure() { heard.add("failure"); }
    };

    private final AdLoadListener listener = new AdLoadListener() {
        public void onInterstitialLoaded(MoPubInterstitial ad) { heard.add("loaded"); }
        public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode code) { heard.add("failed"); }
        public void onInterstitialShown(MoPubInterstitial ad) { heard.add("shown"); }
        public void onInterstitialClicked(MoPubInterstitial ad) { }
        public void onInterstitialDismissed(MoPubInterstitial ad) { }
    };

    @Test
    public void initThenNativeAd() {
        // A null activity and a load before initSdk must each call neither onSuccess nor
        // onFailure.
        ads.loadNativeAd(null, "unit", nativeCallback);
        ads.loadNativeAd(activity, "unit", nativeCallback);
        assertTrue("no call back before the SDK is up", heard.isEmpty());

        // The init callback must run before the assertion below, which puts "init" first in heard.
        ads.initSdk(activity, "app-unit", () -> heard.add("init"));
        assertTrue(MoPub.isSdkInitialized());
        assertEquals("app-unit", MoPub.getConfiguration().adUnitId);
        assertNotNull(Tracker.getConfiguration().appGuid);

        ads.loadNativeAd(activity, "unit-7", nativeCallback);
        assertEquals(List.of("init", "view Placeholder ad / Ad unit unit-7 static"), heard);
        assertNotNull(ads.getMoPubNative());
        // An empty unit id is expected to fail, which makes "failure" the third entry.
        ads.loadNativeAd(activity, "", nativeCallback);
        assertEquals("failure", heard.get(2));
        ads.destroyNativeAd();
        assertNull(ads.getMoPubNative());
    }

    @Test
    public void everyInterstitialSlot() {
        // The same index in loads, shows and destroys belongs to the same slot: enter, change, sp,
        // quit.
        List<BiConsumer<String, AdLoadListener>> loads = List.of(
                (id, l) -> ads.loadEnterInterstitial(activity, id, l), (id, l) -> ads.loadChangeInterstitial(activity, id, l),
                (id, l) -> ads.loadSpInterstitial(activity, id, l), (id, l) -> ads.loadQuitInterstitial(activity, id, l));
        List<BooleanSupplier> shows = List.of(ads::showEnterInterstitial, ads::showChangeInterstitial,
                ads::showSpInterstitial, ads::showQuitInterstitial);
        List<Runnable> destroys = List.of(ads::destroyEnterInterstitial, ads::destroyChangeInterstitial,
                ads::destroySpInterstitial, ads::destroyQuitInterstitial);
        for (int slot = 0; slot < 4; slot++) {
            heard.clear();
            assertFalse("before load", shows.get(slot).getAsBoolean());
            loads.get(slot).accept("slot-unit", listener);
            assertTrue(shows.get(slot).getAsBoolean());
            loads.get(slot).accept("slot-unit", listener);
            destroys.get(slot).run();
            assertFalse("after destroy", shows.get(slot).getAsBoolean());
            // A second destroy on an empty slot must not throw.
            destroys.get(slot).run();
            loads.get(slot).accept("", listener);
            assertFalse("failed ad", shows.get(slot).getAsBoolean());
            // Trace: the first load adds "loaded", the show adds "shown", the reload adds "loaded"
            // and the empty id adds "failed"; shows that return false add nothing.
            assertEquals(List.of("loaded", "shown", "loaded", "failed"), heard);
        }
    }
}
