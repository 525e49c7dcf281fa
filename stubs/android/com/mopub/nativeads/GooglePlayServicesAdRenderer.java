/* Stand-in for the MoPub SDK's AdMob renderer (com.mopub.nativeads.GooglePlayServicesAdRenderer). */
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer extends MoPubAdRenderer {
    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder b) {
        super(b.layoutId, "admob", b.titleId, b.textId, b.callToActionId, 0, b.mediaLayoutId, b.iconImageId, b.privacyIconId);
    }
}
