/*
 * Loads one image from a URL as an AsyncTask. doInBackground opens and decodes the stream off the
 * main thread, and onPostExecute runs on the main thread with the result.
 */
package com.lorsadex.mobile.http.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lorsadex.mobile.utils.LogUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from the first url given and hands it to the listener; a failed load hands nothing.
 */
public class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
    private final LoadImageLinstener listener;

    public LoadImageAsyncTask(LoadImageLinstener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            // Returns null for data that is not an image, which the listener then never sees.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any error, including a malformed URL, is logged with the URL, and the task ends with
            // null.
            LogUtil.e("load image failed " + urls[0] + " " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            listener.loadSucuss(bitmap);
        }
    }
}
