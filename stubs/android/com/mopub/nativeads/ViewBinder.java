/* Stand-in for the MoPub SDK's view binder of static native ads (com.mopub.nativeads.ViewBinder): a layout and its ids. */
package com.mopub.nativeads;

/**
 * Unlike MoPub's ViewBinder, this stub has no extras: it keeps only these fixed ids, and any id
 * left unset stays 0.
 */
public final class ViewBinder {
    final int layoutId, titleId, textId, mainImageId, iconImageId, callToActionId, privacyIconId, sponsoredTextId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        textId = b.textId;
        mainImageId = b.mainImageId;
        iconImageId = b.iconImageId;
        callToActionId = b.callToActionId;
        privacyIconId = b.privacyIconId;
        sponsoredTextId = b.sponsoredTextId;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId, textId, mainImageId, iconImageId, callToActionId, privacyIconId, sponsoredTextId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) { titleId = id; return this; }

        public Builder textId(int id) { textId = id; return this; }

        public Builder mainImageId(int id) { mainImageId = id; return this; }

        public Builder iconImageId(int id) { iconImageId = id; return this; }

        public Builder callToActionId(int id) { callToActionId = id; return this; }

        public Builder privacyInformationIconImageId(int id) { privacyIconId = id; return this; }

        public Builder sponsoredTextId(int id) { sponsoredTextId = id; return this; }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
