/* Stand-in for the MoPub SDK's renderer of its own static native ads (com.mopub.nativeads.MoPubStaticNativeAdRenderer). */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer extends MoPubAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder b) {
        super(b.layoutId, "mopub", b.titleId, b.textId, b.callToActionId, b.sponsoredTextId,
                b.mainImageId, b.iconImageId, b.privacyIconId);
    }
}
