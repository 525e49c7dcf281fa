/*
 * Stand-in for the MoPub SDK's native ad renderer type (com.mopub.nativeads.MoPubAdRenderer): draws the ads
 * of one network into its binder's layout, filling the ids the binder names.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MoPubAdRenderer {
    private final int layoutId;
    private final String network;
    private final int titleId, textId, ctaId, sponsoredId;
    private final int[] imageIds;

    MoPubAdRenderer(int layoutId, String network, int titleId, int textId, int ctaId, int sponsoredId, int... imageIds) {
        this.layoutId = layoutId;
        this.network = network;
        this.titleId = titleId;
        this.textId = textId;
        this.ctaId = ctaId;
        this.sponsoredId = sponsoredId;
        this.imageIds = imageIds;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public void renderAdView(View view, NativeAd ad) {
        ad.renderInto(view, titleId, textId, ctaId, sponsoredId, imageIds);
    }

    public boolean supports(NativeAd ad) {
        return network.equals(ad.network);
    }
}
