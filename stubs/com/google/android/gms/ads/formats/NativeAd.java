/*
 * Stand-in of the Google Mobile Ads SDK's formats.NativeAd (not the real SDK): only its Image type,
 * which an adapter fills for icons and images.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();

        /** -1 where the adapter gives no width. */
        public int getWidth() {
            return -1;
        }

        /** -1 where the adapter gives no height. */
        public int getHeight() {
            return -1;
        }
    }
}
