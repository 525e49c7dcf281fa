/*
 * Stand-in for the MoPub native ad loader (com.mopub.nativeads.MoPubNative), an ad service that is not
 * served here. makeRequest answers with one plain placeholder ad of MoPub's own network, holding the
 * assets asked for, handed to the first registered renderer that supports it; an empty ad unit id has
 * no ad and fails.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest(RequestParameters parameters) {
        if (listener == null) return;
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            return;
        }
        EnumSet<RequestParameters.NativeAdAsset> assets = parameters.desiredAssets;
        NativeAd ad = new NativeAd("mopub",
                assets.contains(RequestParameters.NativeAdAsset.TITLE) ? "Placeholder ad" : null,
                assets.contains(RequestParameters.NativeAdAsset.TEXT) ? "Ad unit " + adUnitId : null,
                assets.contains(RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT) ? "Open" : null,
                assets.contains(RequestParameters.NativeAdAsset.SPONSORED) ? "Sponsored" : null);
        for (MoPubAdRenderer renderer : renderers) {
            if (renderer.supports(ad)) {
                ad.renderer = renderer;
                listener.onNativeLoad(ad);
                return;
            }
        }
        listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
    }

    public void destroy() {
        listener = null;
        renderers.clear();
    }
}
