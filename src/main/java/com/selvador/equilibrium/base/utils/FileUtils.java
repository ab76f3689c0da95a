/*
 * Formats byte counts and copies data into files in the app cache directory. One method copies a
 * file or content URI into the cache. The other writes a Bitmap as JPEG there. Both return the
 * resulting File, or null when the data cannot be read or written.
 */
package com.selvador.equilibrium.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件工具类
 */
public final class FileUtils {

    /** 字节数转为 B、KB、MB、GB */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 once per unit and stops at TB. So 1536 gives "1.50KB" and 5 GiB gives
        // "5.00GB", while values of 1024 TB and above stay in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f%s", value, units[unit]);
    }

    /**
     * Android Q 起不能直接读共享存储的路径：file 与 content 地址都复制到应用缓存目录（保留原文件名）
     * 后返回，用完可删，用户的原文件不动；读不到时返回 null
     */
    public static File uriToFileApiQ(Context context, Uri uri) {
        // Only file and content schemes are accepted; any other scheme returns null right away.
        boolean isFile = ContentResolver.SCHEME_FILE.equals(uri.getScheme());
        if (!isFile && !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        if (!isFile) {
            // For content URIs the display name is asked for first. A null cursor, an empty result
            // or a provider error all fall back to the last path segment.
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                name = null;
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            return null;
        }
        // new File(name).getName() keeps only the final name part, so a name containing slashes
        // cannot point outside the cache directory. A file with the same name is overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = isFile ? new FileInputStream(uri.getPath()) : resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A provider can return null from openInputStream; the output file has been opened by
            // this point.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException | SecurityException e) {
            // Removes a partly written copy so a failed read never leaves a file that looks
            // complete.
            file.delete();
            return null;
        }
    }

    /** 图片以 JPEG 存到应用缓存目录，返回文件；保存失败返回 null */
    public static File saveBitmapToFile(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the 0 to 100 JPEG scale; any existing file with this name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
