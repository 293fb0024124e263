/*
 * Loads drawables into list or grid views without blocking scrolling. Each call tags the view with
 * the resource id and decodes and scales the image on the thread pool. Back on the UI thread, the
 * bitmap is set only if the view still carries that tag. The view is held weakly, so a pending
 * decode does not keep a discarded view alive.
 */
package com.elrenia.yogasanainhindi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes a drawable scaled to the given size off the UI thread and sets it on an ImageView.
 */
public class ImageLoaderFromDrawable {

    private final Context mContext;
    /**
     * Target size in pixels. Every bitmap is scaled to exactly this size, whatever its own aspect
     * ratio.
     */
    private final int mWidth, mHeight;

    public ImageLoaderFromDrawable(Context context, int width, int height) {
        mContext = context.getApplicationContext();
        mWidth = width;
        mHeight = height;
    }

    /**
     * A resId of 0 (no such drawable) leaves the view as it is.
     */
    public void loadBitmap(final int resId, ImageView imageView) {
        if (resId == 0) {
            return;
        }
        final WeakReference<ImageView> viewRef = new WeakReference<>(imageView);
        // The tag records which request the view is waiting for. A later call on the same view
        // overwrites it, so the earlier result is dropped.
        imageView.setTag(resId);
        // Runs on THREAD_POOL_EXECUTOR, so several decodes can run at once instead of queueing on
        // AsyncTask's serial executor.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
                // A failed decode returns null, and onPostExecute then leaves the view untouched.
                return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                ImageView view = viewRef.get();
                // A recycled view may have been bound to another image since.
                if (bitmap != null && view != null && Integer.valueOf(resId).equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
