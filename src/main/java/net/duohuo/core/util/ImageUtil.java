/*
 * Fills a rounded rectangle of radius pixels with the bitmap as a shader into a new ARGB_8888
 * bitmap, leaving the corners transparent; radius 100 on a 200x200 bitmap gives a circle.
 */
package net.duohuo.core.util;

import android.graphics.*;

public class ImageUtil {
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels, pixels, paint);
        return output;
    }
}
