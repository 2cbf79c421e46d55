/*
 * Draws a view into a bitmap of its own size and writes it as a PNG into the shared image
 * collection, freeing the bitmap afterwards.
 */
package com.lorsadex.mobile.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;

/**
 * Saves a view as a picture in the device's image collection.
 */
public class ScreenshotUtils {

    /**
     * Draws the view into a bitmap and stores it as a PNG through MediaStore. False when the view
     * has no size yet or the picture cannot be written.
     */
    public static boolean shootView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        // ARGB_8888 keeps transparency, at four bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ContentValues values = new ContentValues();
        // The time in milliseconds makes each file name unique between calls.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "chitu_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = view.getContext().getContentResolver();
        try {
            // insert returns null when the provider cannot create the entry.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            LogUtil.e("shootView: " + e.getMessage());
            return false;
        } finally {
            // Runs on every path after the bitmap is made, so the bitmap cannot be used after this
            // method.
            bitmap.recycle();
        }
    }
}
