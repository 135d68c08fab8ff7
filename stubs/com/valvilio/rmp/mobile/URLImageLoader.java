/*
 * Stand-in of the rmp SDK's URLImageLoader (not the real SDK): reads an image from its URL (file:
 * works) into an ImageView; an unreadable URL leaves the view without a drawable.
 */
package com.valvilio.rmp.mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class URLImageLoader {
    private final ImageView imageView;
    private final Context context;

    public URLImageLoader(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
    }

    public void execute(String url) {
        imageView.setImageDrawable(load(context, url));
    }

    /** The image at the URL, or null where it can't be read. */
    static Drawable load(Context context, String url) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }
}
