/*
 * ImageView that shows a placeholder resource at once, then replaces it with a bitmap. The bitmap
 * is either downloaded on a background thread or decoded from a local file on the calling thread;
 * on any failure the placeholder stays.
 */
package net.duohuo.core.fresco;

import android.content.Context;
import android.graphics.*;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.*;
import java.net.URL;

import net.duohuo.core.util.ImageUtil;

public class FrescoImageView extends ImageView {
    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadCircleView(String url, int defaultRes, boolean circle) {
        setImageResource(defaultRes);
        if (TextUtils.isEmpty(url)) return;
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // post moves the update to the UI thread. A radius of half the width turns a
                // square bitmap into a circle, e.g. 200x200 with radius 100.
                if (bitmap != null) post(() -> setImageBitmap(circle ? ImageUtil.toRoundCorner(bitmap, bitmap.getWidth() / 2) : bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void loadLocalImage(String path, int defaultRes) {
        setImageResource(defaultRes);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) setImageBitmap(bitmap);
    }
}
