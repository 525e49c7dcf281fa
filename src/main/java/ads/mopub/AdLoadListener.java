package ads.mopub;

import com.mopub.mobileads.MoPubInterstitial;

/**
 * What the interstitial loaders take: it hears the slot's interstitial load, fail, show and close.
 */
public interface AdLoadListener extends MoPubInterstitial.InterstitialAdListener {
}
