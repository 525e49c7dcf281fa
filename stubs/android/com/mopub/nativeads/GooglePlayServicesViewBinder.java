/* Stand-in for the MoPub SDK's AdMob view binder (com.mopub.nativeads.GooglePlayServicesViewBinder): a layout and its ids. */
package com.mopub.nativeads;

/**
 * This stub's binder keeps only these seven ids, while MoPub's AdMob binder also takes extras.
 */
public final class GooglePlayServicesViewBinder {
    final int layoutId, titleId, textId, mediaLayoutId, iconImageId, callToActionId, privacyIconId;

    private GooglePlayServicesViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        textId = b.textId;
        mediaLayoutId = b.mediaLayoutId;
        iconImageId = b.iconImageId;
        callToActionId = b.callToActionId;
        privacyIconId = b.privacyIconId;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId, textId, mediaLayoutId, iconImageId, callToActionId, privacyIconId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) { titleId = id; return this; }

        public Builder textId(int id) { textId = id; return this; }

        public Builder mediaLayoutId(int id) { mediaLayoutId = id; return this; }

        public Builder iconImageId(int id) { iconImageId = id; return this; }

        public Builder callToActionId(int id) { callToActionId = id; return this; }

        public Builder privacyInformationIconImageId(int id) { privacyIconId = id; return this; }

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder(this);
        }
    }
}
