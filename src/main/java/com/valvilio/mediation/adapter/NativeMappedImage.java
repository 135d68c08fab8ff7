/*
 * Holds a native ad image as fixed values for the mediation SDK to read. NativeContentMapper
 * builds one for its main image and returns each getter's stored value unchanged.
 */
package com.valvilio.mediation.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

class NativeMappedImage extends NativeAd.Image {
    private final Uri imageUri;
    private final int height;
    private final int width;
    private final double scale;
    private final Drawable drawable;

    /**
     * The height comes before the width, and callers must pass them in that order.
     */
    public NativeMappedImage(Drawable drawable, final Uri imageUri, int height, int width, double scale) {
        this.drawable = drawable;
        this.imageUri = imageUri;
        this.height = height;
        this.width = width;
        this.scale = scale;
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public Uri getUri() {
        return this.imageUri;
    }

    @Override
    public double getScale() {
        return this.scale;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }
}
