/*
 * Manages four independent MoPub interstitial slots (enter, quit, sp and change) and one native ad
 * loader, all held by a lazily created shared instance reached through Companion.getAdManager.
 * Each interstitial follows the same cycle: its load method puts a new interstitial, bound to the
 * caller's activity and listener, into the slot and starts loading. Its show method displays it
 * only once it reports ready, and its destroy method releases it and clears the slot. initSdk
 * configures Kochava tracking and MoPub location settings, then starts MoPub initialization.
 * loadNativeAd does nothing until MoPub reports it is initialized, and passes a rendered View or a
 * failure back through NativeAdCallback.
 */
package ads.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.kochava.base.Tracker;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.movie.mopublib.R;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the MoPub interstitial and native ads.
 */
public final class AdManager {
  /**
   * Public handle whose getAdManager creates the shared manager on first use.
   */
  public static final Companion companion = new Companion();
  /**
   * Stays null until Companion.getAdManager or setInstance assigns it.
   */
  private static AdManager instance;

  private boolean isSdkInited;

  /**
   * Each interstitial slot is null until its load method runs, and null again after its destroy
   * method; loading again replaces the reference.
   */
  private MoPubInterstitial changeInterstitial;

  private MoPubInterstitial spInterstitial;

  private MoPubInterstitial enterInterstitial;

  private MoPubInterstitial quitInterstitial;

  /**
   * Set by each loadNativeAd call that passes the context and SDK checks, and cleared by
   * destroyNativeAd.
   */
  @Nullable
  private MoPubNative mMoPubNative;

  @NotNull
  private final String TAG;

  /**
   * quit interstitial ad
   */
  public final void destroyQuitInterstitial() {
    // Reads the field into a local so the null check and destroy act on the same object; the
    // cleared field makes showQuitInterstitial return false until the next load.
    MoPubInterstitial moPubInterstitial = quitInterstitial;
    if (moPubInterstitial != null) {
      moPubInterstitial.destroy();
    }
    quitInterstitial = null;
  }

  /**
   * sp interstitial ad
   */
  public final void destroySpInterstitial() {
    MoPubInterstitial moPubInterstitial = spInterstitial;
    if (moPubInterstitial != null) {
      moPubInterstitial.destroy();
    }
    spInterstitial = null;
  }

  /**
   * native ad
   */
  public final void destroyNativeAd() {
    // Clearing the field afterwards makes getMoPubNative return null until loadNativeAd runs
    // again.
    MoPubNative moPubNative = mMoPubNative;
    if (moPubNative != null) {
      moPubNative.destroy();
    }
    this.mMoPubNative = null;
  }

  /**
   * Enter interstitial ad
   */
  public final void destroyEnterInterstitial() {
    MoPubInterstitial moPubInterstitial = enterInterstitial;
    if (moPubInterstitial != null) {
      moPubInterstitial.destroy();
    }
    enterInterstitial = null;
  }

  public final void destroyChangeInterstitial() {
    MoPubInterstitial moPubInterstitial = changeInterstitial;
    if (moPubInterstitial != null) {
      moPubInterstitial.destroy();
    }
    changeInterstitial = null;
  }

  @Nullable
  public final MoPubNative getMoPubNative() {
    return mMoPubNative;
  }

  public final void setMoPubNative(@Nullable MoPubNative moPubNative) {
    mMoPubNative = moPubNative;
  }

  @NotNull
  public final String getTAG() {
    return TAG;
  }

  /**
   * Returns null before the first getAdManager call; callers wanting a guaranteed instance go
   * through Companion.
   */
  public final static AdManager getInstance() {
    return instance;
  }

    /**
     * Setting null makes the next getAdManager call build a fresh manager.
     */
    public final static void setInstance(AdManager adManager) {
        instance = adManager;
    }


  public final void initSdk(@NotNull Context context, @NotNull String adUnitId,
                            @NotNull SdkInitializationListener sdkInitializationListener) {
    // Kochava tracking is configured before MoPub starts, so both SDKs are set up by the time the
    // listener fires.
    Tracker.configure(new Tracker.Configuration(context)
        .setAppGuid("YOUR_KOCHAVA_APP_GUID"));

    // Location awareness and precision are set before initializeSdk so they apply from the first
    // request.
    MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
    MoPub.setLocationPrecision(4);

    // The listener is notified when initialization completes; loadNativeAd checks
    // MoPub.isSdkInitialized and returns early until then.
    MoPub.initializeSdk(context, new SdkConfiguration.Builder(adUnitId).build(), sdkInitializationListener);
  }

  public final void loadSpInterstitial(@NotNull Activity activity, @NotNull String adUnitId, @NotNull AdLoadListener adLoadListener) {
    // Every load method tags its request with the keyword "enter", whatever the slot. The listener
    // is attached before load() so that load callbacks reach it.
    spInterstitial = new MoPubInterstitial(activity, adUnitId);
    spInterstitial.setKeywords("enter");
    spInterstitial.setInterstitialAdListener(adLoadListener);
    spInterstitial.load();

    // The ad unit id is logged at error level on each sp load.
    Log.e("ADManager", "ad key:" + adUnitId);
  }

  public final void loadChangeInterstitial(@NotNull Activity activity, @NotNull String adUnitId, @NotNull AdLoadListener adLoadListener) {
    changeInterstitial = new MoPubInterstitial(activity, adUnitId);
    changeInterstitial.setKeywords("enter");
    changeInterstitial.setInterstitialAdListener(adLoadListener);
    changeInterstitial.load();
  }

  public final void loadQuitInterstitial(@NotNull Activity activity, @NotNull String adUnitId, @NotNull AdLoadListener adLoadListener) {
    quitInterstitial = new MoPubInterstitial(activity, adUnitId);
    quitInterstitial.setKeywords("enter");
    quitInterstitial.setInterstitialAdListener(adLoadListener);
    quitInterstitial.load();
  }

  public final void loadEnterInterstitial(@NotNull Activity activity, @NotNull String adUnitId, @NotNull AdLoadListener adLoadListener) {
    enterInterstitial = new MoPubInterstitial(activity, adUnitId);
    enterInterstitial.setKeywords("enter");
    enterInterstitial.setInterstitialAdListener(adLoadListener);

    enterInterstitial.load();

    Log.e("ADManager", "ad key:" + adUnitId);
  }

  public final boolean showEnterInterstitial() {
    boolean ret = false;
    MoPubInterstitial interstitial = enterInterstitial;
    // Returns false without showing when the slot was never loaded, was destroyed, or is still
    // loading; otherwise returns whatever show() reports.
    if (interstitial != null && interstitial.isReady()) {
      ret = interstitial.show();
    }

    return ret;
  }

  public final boolean showChangeInterstitial() {
    boolean ret = false;
    MoPubInterstitial interstitial = changeInterstitial;
    if (interstitial != null && interstitial.isReady()) {
      ret = interstitial.show();
    }
    return ret;
  }

  public final boolean showSpInterstitial() {
    boolean ret = false;
    MoPubInterstitial interstitial = spInterstitial;
    if (interstitial != null && interstitial.isReady()) {
      ret = interstitial.show();
    }
    return ret;
  }

  public final boolean showQuitInterstitial() {
    boolean ret = false;
    MoPubInterstitial interstitial = quitInterstitial;
    if (interstitial != null && interstitial.isReady()) {
      ret = interstitial.show();
    }
    return ret;
  }

  /**
   * Currently does nothing.
   */
  public final void preloadNativeAd(@Nullable Context context,
                                    @Nullable NativeAdCallback nativeAdCallback) {
  }

  public final void loadNativeAd(@Nullable Context context, @NotNull String adUnitId, @Nullable final NativeAdCallback nativeAdCallback) {
    // Both early returns skip the callback entirely, so callers get neither onSuccess nor
    // onFailure when the context is null or MoPub is not yet initialized.
    if (context == null) {
      return;
    }

    if (!MoPub.isSdkInitialized()) {
      return;
    }

    // The new loader replaces any previous one in mMoPubNative; its listener turns a loaded ad
    // into a View for onSuccess, or logs the error code and calls onFailure. A null callback is
    // tolerated on both paths.
    mMoPubNative = new MoPubNative(context, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
      @Override
      public void onNativeLoad(@NotNull NativeAd nativeAd) {
        Log.e(getTAG(), "onNativeLoad");

        // The view is built through AdapterHelper with no reusable view or parent, so a new View
        // is inflated on every successful load.
        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 2);
        View adView = adapterHelper.getAdView(null, null, nativeAd,
            new ViewBinder.Builder(0).build());

        if (nativeAdCallback != null) {
          nativeAdCallback.onSuccess(adView);
        }
      }

      @Override
      public void onNativeFail(@NotNull NativeErrorCode nativeErrorCode) {
        Log.e(getTAG(), "nativeAd fail " + nativeErrorCode);
        if (nativeAdCallback != null) {
          nativeAdCallback.onFailure();
        }
      }
    });


    // These ids are shared by the three binders below, so each of their layouts must define views
    // with the same ids.
    int titleId = R.id.native_title;
    int textId = R.id.native_text;
    int iconImageId = R.id.native_icon_image;
    int ctaId = R.id.native_cta;
    int privacyIconId = R.id.native_privacy_information_icon_image;
    // Binder for MoPub's own static native ads, mapping every asset to the native_ad_list_item
    // layout.
    ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
        .titleId(titleId).textId(textId)
        .mainImageId(R.id.native_main_image).iconImageId(iconImageId)
        .callToActionId(ctaId).privacyInformationIconImageId(privacyIconId)
        .sponsoredTextId(R.id.native_sponsored_text_view)
        .build();

    MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

    // The Facebook renderer uses its own layout, with a media view and an AdChoices container in
    // place of the main and privacy images.
    FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_fan_list_item)
        .titleId(titleId).textId(textId).mediaViewId(R.id.native_media_view)
        .adIconViewId(R.id.native_icon).callToActionId(ctaId)
        .adChoicesRelativeLayoutId(R.id.native_privacy_information_icon_layout).build());

    // The AdMob binder uses a media layout in place of a main image view.
    GooglePlayServicesViewBinder googlePlayServicesViewBinder = new GooglePlayServicesViewBinder.Builder(R.layout.admob_video_ad_list_item)
        .titleId(titleId).textId(textId).mediaLayoutId(R.id.native_media_layout)
        .iconImageId(iconImageId).callToActionId(ctaId)
        .privacyInformationIconImageId(privacyIconId)
        .build();

    GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(googlePlayServicesViewBinder);

    // Assets requested from the server, matching the views the binders above fill in.
    EnumSet<RequestParameters.NativeAdAsset> set = EnumSet.of(
        RequestParameters.NativeAdAsset.TITLE,
        RequestParameters.NativeAdAsset.TEXT,
        RequestParameters.NativeAdAsset.ICON_IMAGE,
        RequestParameters.NativeAdAsset.MAIN_IMAGE,
        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
        RequestParameters.NativeAdAsset.SPONSORED);

    RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets(set).build();

    MoPubNative moPubNative = mMoPubNative;

    // All three renderers are registered before makeRequest, so one is in place for whichever
    // network serves the ad.
    if (moPubNative != null) {
      moPubNative.registerAdRenderer(facebookAdRenderer);
      moPubNative.registerAdRenderer(googlePlayServicesAdRenderer);
      moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
      moPubNative.makeRequest(requestParameters);
    }
  }

  /**
   * Private constructor: in the shown code only Companion.getAdManager creates instances.
   */
  private AdManager() {
    TAG = "ADManager";
  }

  /**
   * ad key
   */
  public static final class AdKeys {
    @NotNull
    public static final String enterKey = "enter";
    @NotNull
    public static final String quitKey = "quit";
    @NotNull
    public static final String spKey = "spkey";
    public final static AdKeys instance = new AdKeys();

    private AdKeys() {
    }
  }


  public final static class Companion {
    private Companion() {
    }

    @NotNull
    public final  AdManager getAdManager() {
      if (AdManager.getInstance() == null) {
        AdManager.setInstance(new AdManager());
      }

      return AdManager.getInstance();

    }
  }
}
