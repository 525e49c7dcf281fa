/*
 * Runs the ads module once under Robolectric. main starts JUnit on this class, and the test builds
 * an activity with an empty frame as its content. It then initialises the SDK, loads and shows the
 * enter interstitial, and loads a native ad whose view it adds to the frame. Each step prints what
 * its callbacks report.
 */
package ads.mopub;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ads module in use (README): init, load and show an interstitial, load a native ad into a container. */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
    public static void main(String[] args) {
        // Makes Robolectric use its plain Android jars instead of pre-instrumented ones; it is set
        // before JUnit starts so the runner sees it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The exit status is 0 only when the test passed, and 1 otherwise.
        System.exit(JUnitCore.runClasses(AdExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManager ads = AdManager.companion.getAdManager();

        ads.initSdk(activity, "app-ad-unit", () -> System.out.println("SDK initialized"));

        ads.loadEnterInterstitial(activity, "enter-ad-unit", new AdLoadListener() {
            public void onInterstitialLoaded(MoPubInterstitial ad) { System.out.println("interstitial loaded"); }
            public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode code) { System.out.println("interstitial failed: " + code); }
            public void onInterstitialShown(MoPubInterstitial ad) { System.out.println("interstitial shown"); }
            public void onInterstitialClicked(MoPubInterstitial ad) { }
            public void onInterstitialDismissed(MoPubInterstitial ad) { }
        });
        System.out.println("showEnterInterstitial: " + ads.showEnterInterstitial());

        ads.loadNativeAd(activity, "native-ad-unit", new NativeAdCallback() {
            public void onSuccess(View adView) {
                container.addView(adView);
                // The ids come from the ads library's resources, and the native ad view must hold
                // a title and a text view under them.
                TextView title = adView.findViewById(com.movie.mopublib.R.id.native_title);
                TextView text = adView.findViewById(com.movie.mopublib.R.id.native_text);
                System.out.println("native ad: " + title.getText() + " / " + text.getText());
            }

            public void onFailure() { System.out.println("no native ad"); }
        });
    }
}
