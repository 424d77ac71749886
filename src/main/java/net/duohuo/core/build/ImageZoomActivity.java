/*
 * Crops without showing any UI: decodes the image at the file extra, cuts the largest centered
 * square, saves it as JPEG to topath at the compress quality, then returns RESULT_OK and finishes.
 */
package net.duohuo.core.build;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.media.ThumbnailUtils;
import android.os.Bundle;

import net.duohuo.core.util.PhotoUtil;

public class ImageZoomActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("file"));
        // The square's side is the shorter edge, so a 300x400 photo becomes 300x300.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        PhotoUtil.save(ThumbnailUtils.extractThumbnail(bitmap, size, size), intent.getStringExtra("topath"), Integer.parseInt(intent.getStringExtra("compress")));
        setResult(RESULT_OK);
        finish();
    }
}
