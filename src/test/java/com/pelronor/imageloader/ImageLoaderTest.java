/*
 * Loads images through the shared ImageLoader from the local backend that WithBackend starts, and
 * checks what reaches BitmapCallBack. A served PNG with a placeholder, cropping, rounding and a
 * resize must arrive as a 20 by 10 bitmap and also fill the ImageView. An inline GIF resized to 6
 * by 3 must report a frame too, and a path the backend does not serve must reach onBitmapFailed.
 * Pausing and resuming for the activity must switch the paused flag of GlideLoader's request
 * manager.
 */
package com.pelronor.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelronor.imageloader.glide.GlideLoader;
import com.selvador.equilibrium.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest extends WithBackend {

    @Test
    public void servedImageIsLoadedWithItsOptionsAndABadUrlReachesTheFailureCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous callback store results that the test thread then
        // reads.
        Bitmap[] loaded = new Bitmap[1];
        Exception[] failed = new Exception[1];
        BitmapCallBack callBack = new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Exception e) {
                failed[0] = e;
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                loaded[0] = bitmap;
            }
        };
        String host = System.getProperty("equilibrium.host");
        ImageView cover = new ImageView(activity);
        ImageLoader.getInstance().with(host + "minio/files/img-news/cover.png")
                .placeholder(android.R.drawable.ic_menu_gallery).centerCrop(true).radius(8)
                .resize(20, 10).skipLocalCache(true).callback(callBack).into(cover);
        await(() -> loaded[0] != null);
        assertEquals(20, loaded[0].getWidth());
        assertEquals(10, loaded[0].getHeight());
        assertNotNull(cover.getDrawable());

        // a GIF loads as another drawable, and its frame reaches the callback too
        loaded[0] = null;
        ImageLoader.getInstance().with("data:image/gif;base64,R0lGODlhBgADAPAAAAAAAP8AACwAAAAABgADAEACBYSPFssFADs=")
                .resize(6, 3).callback(callBack).into(new ImageView(activity));
        await(() -> loaded[0] != null);
        assertEquals(6, loaded[0].getWidth());
        assertEquals(3, loaded[0].getHeight());

        ImageLoader.getInstance().with(host + "minio/files/missing/cover.png").resize(20, 10).callback(callBack).into(new ImageView(activity));
        // Only the arrival of a failure is awaited; the exception itself is not inspected.
        await(() -> failed[0] != null);

        // pausing for a screen pauses the manager that the loads run on
        ImageLoader.pause(activity);
        assertTrue(GlideLoader.getRequestManager().isPaused());
        ImageLoader.resume(activity);
        assertFalse(GlideLoader.getRequestManager().isPaused());
    }
}
