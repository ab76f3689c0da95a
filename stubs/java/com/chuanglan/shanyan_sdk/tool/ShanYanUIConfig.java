/* Plain stand-in for the ShanYan one-key login service (vendor SDK, not rebuilt): the number is the device's own, from TelephonyManager, and the token is that number in Base64, which the backend replacement resolves back. */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

/** How the one-key auth page looks. Offsets are in dp from the top (or bottom). */
public final class ShanYanUIConfig {
    public Drawable logo;
    public int numFieldOffsetY = 150;
    public int numberSize = 18;
    public int sloganOffsetY = 190;
    public int logBtnOffsetY = 250;
    public boolean privacyState;
    public Drawable uncheckedImg;
    public Drawable checkedImg;
    public int checkBoxWidth = 16;
    public int checkBoxHeight = 16;
    public int privacyOffsetBottomY = 40;
    public int privacyBaseColor = Color.GRAY;
    public int privacyLinkColor = Color.BLUE;
    public String privacyOneName;
    public String privacyOneUrl;
    public String[] privacyText = {"同意", "和", "", "", ""};
    public final List<CustomView> customViews = new ArrayList<>();

    /** A view added to the page; a tap on it closes the page when finish is set. */
    public static final class CustomView {
        public final View view;
        public final boolean finish;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finish, ShanYanCustomInterface listener) {
            this.view = view;
            this.finish = finish;
            this.listener = listener;
        }
    }

    public static final class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        /** The page has no title bar: the text is ignored. */
        public Builder setNavText(String text) { return this; }
        public Builder setLogoImgPath(Drawable drawable) { config.logo = drawable; return this; }
        public Builder setNumFieldOffsetY(int offset) { config.numFieldOffsetY = offset; return this; }
        public Builder setNumberSize(int size) { config.numberSize = size; return this; }
        public Builder setSloganOffsetY(int offset) { config.sloganOffsetY = offset; return this; }
        public Builder setLogBtnOffsetY(int offset) { config.logBtnOffsetY = offset; return this; }
        public Builder setPrivacyState(boolean checked) { config.privacyState = checked; return this; }
        public Builder setUncheckedImgPath(Drawable drawable) { config.uncheckedImg = drawable; return this; }
        public Builder setCheckedImgPath(Drawable drawable) { config.checkedImg = drawable; return this; }
        public Builder setCheckBoxWH(int width, int height) { config.checkBoxWidth = width; config.checkBoxHeight = height; return this; }
        public Builder setPrivacyOffsetBottomY(int offset) { config.privacyOffsetBottomY = offset; return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { config.privacyBaseColor = baseColor; config.privacyLinkColor = linkColor; return this; }
        public Builder setAppPrivacyOne(String name, String url) { config.privacyOneName = name; config.privacyOneUrl = url; return this; }

        /**
         * Only the first and last strings reach the page, around the single app agreement; the SDK
         * also uses and1 to and3 to join the carrier's own terms and further agreements.
         */
        public Builder setPrivacyText(String before, String and1, String and2, String and3, String after) {
            config.privacyText = new String[]{before, and1, and2, and3, after};
            return this;
        }

        /**
         * The type argument is ignored, so every custom view goes into the page body, whereas the
         * SDK uses it to choose between the title bar and the body.
         */
        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            config.customViews.add(new CustomView(view, finish, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
