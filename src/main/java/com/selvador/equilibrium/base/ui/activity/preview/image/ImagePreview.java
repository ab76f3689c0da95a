/*
 * Single shared builder that collects a context, a start index and one image URL, then packs them
 * with the preview resource and ids into an Intent for ImagePreviewActivity. The Intent keys
 * "images" and "index" are the ones the activity reads back. Because the instance is shared, index
 * and images carry over to the next use unless they are set again.
 */
package com.selvador.equilibrium.base.ui.activity.preview.image;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;

import java.util.ArrayList;

/**
 * 图片预览：ImagePreview.getInstance().setContext(c).setIndex(0).setImage(url).start(...)
 */
public final class ImagePreview {

    /**
     * Eagerly created singleton; every caller mutates the same fields.
     */
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private ArrayList<String> images = new ArrayList<>();

    private ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /** 先显示第几张 */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImage(String image) {
        // Replaces the list rather than clearing it, so the previous list object is left
        // unchanged; any earlier call's images are dropped.
        images = new ArrayList<>();
        images.add(image);
        return this;
    }

    /**
     * 打开预览页；launcher 不为空时等待返回结果（needRefresh）
     */
    public void start(ActivityResultLauncher<Intent> launcher, PreviewResource resource, String bookId,
                      String periodId, String packageId) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("index", index);
        intent.putExtra("resource", resource);
        intent.putExtra("bookId", bookId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("packageId", packageId);
        // With a launcher the caller gets a result back through it; otherwise the activity is
        // started from the stored context.
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            context.startActivity(intent);
        }
        // The context is cleared after every start, so setContext must be called again before the
        // next start.
        context = null;
    }
}
