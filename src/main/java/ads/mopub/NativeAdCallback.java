package ads.mopub;

import android.view.View;

/**
 * What loadNativeAd reports: the loaded ad's view, or that no ad could be had.
 */
public interface NativeAdCallback {
    void onSuccess(View adView);

    void onFailure();
}
