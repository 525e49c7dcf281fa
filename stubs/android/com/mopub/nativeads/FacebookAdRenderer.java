/* Stand-in for the MoPub SDK's Facebook Audience Network renderer (com.mopub.nativeads.FacebookAdRenderer). */
package com.mopub.nativeads;

/**
 * Matches only ads of the "facebook" network, but the MoPubNative stub only makes "mopub" ads, so
 * this renderer draws nothing here, unlike the SDK's, which draws Facebook Audience Network ads.
 */
public class FacebookAdRenderer extends MoPubAdRenderer {
    public FacebookAdRenderer(FacebookViewBinder b) {
        super(b.layoutId, "facebook", b.titleId, b.textId, b.callToActionId, 0, b.mediaViewId, b.adIconViewId, b.adChoicesLayoutId);
    }

    public static final class FacebookViewBinder {
        final int layoutId, titleId, textId, mediaViewId, adIconViewId, callToActionId, adChoicesLayoutId;

        private FacebookViewBinder(Builder b) {
            layoutId = b.layoutId;
            titleId = b.titleId;
            textId = b.textId;
            mediaViewId = b.mediaViewId;
            adIconViewId = b.adIconViewId;
            callToActionId = b.callToActionId;
            adChoicesLayoutId = b.adChoicesLayoutId;
        }

        public static final class Builder {
            private final int layoutId;
            private int titleId, textId, mediaViewId, adIconViewId, callToActionId, adChoicesLayoutId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int id) { titleId = id; return this; }

            public Builder textId(int id) { textId = id; return this; }

            public Builder mediaViewId(int id) { mediaViewId = id; return this; }

            public Builder adIconViewId(int id) { adIconViewId = id; return this; }

            public Builder callToActionId(int id) { callToActionId = id; return this; }

            public Builder adChoicesRelativeLayoutId(int id) { adChoicesLayoutId = id; return this; }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
