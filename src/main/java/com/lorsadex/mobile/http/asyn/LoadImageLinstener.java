/*
 * The callback for LoadImageAsyncTask, called on the main thread only with a non-null bitmap.
 */
package com.lorsadex.mobile.http.asyn;

import android.graphics.Bitmap;

/**
 * Receives the picture LoadImageAsyncTask loaded.
 */
public interface LoadImageLinstener {
    void loadSucuss(Bitmap bitmap);
}
