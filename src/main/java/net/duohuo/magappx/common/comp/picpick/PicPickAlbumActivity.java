/*
 * Lists the file path of every external MediaStore image. A tap returns that single path as a JSON
 * array in the result extra, then finishes the page.
 */
package net.duohuo.magappx.common.comp.picpick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.*;

import com.alibaba.fastjson.JSON;

import java.util.*;

public class PicPickAlbumActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> paths = new ArrayList<>();
        // DATA holds the file path, and with no selection or sort every row is listed in provider
        // order; try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            while (cursor.moveToNext()) paths.add(cursor.getString(0));
        }
        ListView listV = new ListView(this);
        listV.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listV.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("result", JSON.toJSONString(new String[]{paths.get(position)})));
            finish();
        });
        setContentView(listV);
    }
}
