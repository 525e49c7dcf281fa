/*
 * Stand-in for a loaded MoPub native ad (com.mopub.nativeads.NativeAd): a plain placeholder ad of one ad
 * network with the assets that were asked for, and the renderer that was found for it.
 */
package com.mopub.nativeads;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAd {
    public final String network;
    public final String title;
    public final String text;
    public final String callToAction;
    public final String sponsored;
    MoPubAdRenderer renderer;

    NativeAd(String network, String title, String text, String callToAction, String sponsored) {
        this.network = network;
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.sponsored = sponsored;
    }

    /** Fills the texts the binder names and gives each image or media view a solid placeholder colour. */
    void renderInto(View root, int titleId, int textId, int ctaId, int sponsoredId, int... imageIds) {
        setText(root, titleId, title);
        setText(root, textId, text);
        setText(root, ctaId, callToAction);
        setText(root, sponsoredId, sponsored);
        for (int id : imageIds) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.GRAY));
            } else if (view != null) {
                view.setBackgroundColor(Color.DKGRAY);
            }
        }
    }

    private static void setText(View root, int id, String value) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
            view.setVisibility(value == null ? View.GONE : View.VISIBLE);
        }
    }
}
