/*
 * JPEG helpers for resizing, center-cropping and saving bitmaps.
 */
package net.duohuo.core.util;

import android.graphics.*;
import android.media.ThumbnailUtils;

import java.io.*;

public class PhotoUtil {
    /**
     * Scales to exactly width by height, ignoring the aspect ratio, and overwrites the source
     * file.
     */
    public static File onPhotoZoom(String path, int width, int height, int quality) {
        save(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), width, height, true), path, quality);
        return new File(path);
    }

    public static Bitmap getLocalImage(File file, int width, int height) {
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getPath()), width, height);
    }

    /**
     * quality is the JPEG quality from 0 to 100; write errors are only printed, so callers cannot
     * tell the save failed.
     */
    public static void save(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
