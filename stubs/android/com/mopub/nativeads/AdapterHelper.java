/*
 * Stand-in for the MoPub SDK's ad view helper (com.mopub.nativeads.AdapterHelper): the view of a loaded ad,
 * drawn from the layout of the renderer that was found for it.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        View view = convertView != null ? convertView : nativeAd.renderer.createAdView(context, parent);
        nativeAd.renderer.renderAdView(view, nativeAd);
        return view;
    }
}
