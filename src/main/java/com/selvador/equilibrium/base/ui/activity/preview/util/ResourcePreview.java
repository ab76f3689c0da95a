/*
 * Maps a resource's type code, a string from "1" to "9", to a preview screen: office, online
 * office, audio, video or the image preview builder, with an unsupported-file toast for anything
 * else. The three entry points share this dispatch but differ in where the code comes from and
 * what travels along. afterPreview takes the code as a parameter and passes empty strings. preview
 * reads the code from the resource and forwards the share type. previewForResult reads it from the
 * resource and starts screens through a result launcher with book, period and package ids.
 */
package com.selvador.equilibrium.base.ui.activity.preview.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;

import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.base.ui.activity.preview.AudioPreviewActivity;
import com.selvador.equilibrium.base.ui.activity.preview.OfficePreviewActivity;
import com.selvador.equilibrium.base.ui.activity.preview.OnlineOfficePreviewActivity;
import com.selvador.equilibrium.base.ui.activity.preview.VideoPreviewActivity;
import com.selvador.equilibrium.base.ui.activity.preview.image.ImagePreview;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;

/**
 * 描述：资源预览
 */
public class ResourcePreview {

    /**
     * 资源预览，按传入的类型码选择预览方式
     *
     * @param resource 资源
     */
    public static void afterPreview(Context context, PreviewResource resource, String fileType) {

        // A null or unknown code falls through to the unsupported-file toast. Codes 1 to 5 and 9
        // all open the office preview with an empty package id.
        if ("1".equals(fileType)) {
            OfficePreviewActivity.open(context, resource, "");
        } else if ("2".equals(fileType)
                || "3".equals(fileType)
                || "4".equals(fileType)) {
            OfficePreviewActivity.open(context, resource, "");

        } else if ("5".equals(fileType)) {
            //wps转码后
            resource.setWpsUrl(resource.getFileUrl());
            // Only code 5 copies the file URL into the WPS URL field, and the caller's resource
            // object keeps that change after this method returns.
            OfficePreviewActivity.open(context, resource, "");

        } else if ("6".equals(fileType)) {
            //音频
            AudioPreviewActivity.open(context, resource, "");

        } else if ("7".equals(fileType)) {
            //视频
            VideoPreviewActivity.open(context, resource, "");

        } else if ("8".equals(fileType)) {
            //图片
            ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(0)
                    .setImage(resource.getFileUrl())
                    .start(null, resource, "", "", "");
        } else if ("9".equals(fileType)) {
            // Code 9 opens the office screen here and in previewForResult, but preview has no
            // branch for it, so there it reaches the toast.
            OfficePreviewActivity.open(context, resource, "");
        } else {
            ToastUtils.show("暂不支持此类文件预览");
        }
    }


    /**
     * 资源预览
     *
     * @param resource 资源
     */
    public static void preview(Context context, PreviewResource resource, String shareType) {
        // The code comes from the resource itself; a null file type fails every equals check and
        // ends at the toast, while a null resource throws here.
        String fileType = resource.getFileType();
        if ("1".equals(fileType)) {
            // Code 1 differs from the other entry points: it opens the online office screen with
            // only the type name, so neither the resource object nor the share type is passed on.
            OnlineOfficePreviewActivity.open(context, resource.getTypeName());
        } else if ("2".equals(fileType)
                || "3".equals(fileType)
                || "4".equals(fileType)) {
            OfficePreviewActivity.open(context, resource, shareType);
        } else if ("5".equals(fileType)) {
            // Unlike afterPreview, code 5 here opens the office screen without copying the file
            // URL into the WPS URL.
            OfficePreviewActivity.open(context, resource, shareType);
        } else if ("6".equals(fileType)) {
            //音频
            AudioPreviewActivity.open(context, resource, shareType);
        } else if ("7".equals(fileType)) {
            //视频
            VideoPreviewActivity.open(context, resource, shareType);
        } else if ("8".equals(fileType)) {
            //图片
            ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(0)
                    .setImage(resource.getFileUrl())
                    .start(null, resource, shareType, "", "");
        } else {
            // Besides unknown and null codes, code 9 also lands here in this method.
            ToastUtils.show("暂不支持此类文件预览");
        }
    }


    /**
     * bookId, periodId and packageId are passed unchanged to whichever preview opens, and the
     * image preview also gets the launcher.
     */
    public static void previewForResult(ActivityResultLauncher<Intent> launcher, Context context, PreviewResource resource,
                                        String bookId, String periodId, String packageId) {
        String fileType = resource.getFileType();
        // Logs the package id on every call, whatever the file type.
        Log.d("TAG", "previewForResult:  packageId== " + packageId);
        if ("1".equals(fileType)) {
            // Every branch but the image one hands the launcher and context to a static forResult
            // helper, so any result returns to the callback the launcher was registered with.
            OfficePreviewActivity.forResult(launcher, context, resource, bookId, periodId, packageId);
        } else if ("2".equals(fileType)
                || "3".equals(fileType)
                || "4".equals(fileType)) {

            OfficePreviewActivity.forResult(launcher, context, resource, bookId, periodId, packageId);

        } else if ("5".equals(fileType)) {
            //wps转码后
            OfficePreviewActivity.forResult(launcher, context, resource, bookId, periodId, packageId);

        } else if ("6".equals(fileType)) {
            //音频
            AudioPreviewActivity.forResult(launcher, context, resource, bookId, periodId, packageId);

        } else if ("7".equals(fileType)) {
            //视频
            VideoPreviewActivity.forResult(launcher, context, resource, bookId, periodId, packageId);

        } else if ("8".equals(fileType)) {
            //图片
            ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(0)
                    .setImage(resource.getFileUrl())
                    .start(launcher, resource, bookId, periodId, packageId);
        } else if ("9".equals(fileType)) {
            OfficePreviewActivity.forResult(launcher, context, resource, bookId, periodId, packageId);

        } else {
            // Unsupported codes start no screen, so this call delivers no result to the launcher.
            ToastUtils.show("暂不支持此类文件预览");
        }
    }

}
