/*
 * Single-line editor whose title, text and request details all come from intent extras; the
 * keyboard action sends the text and closes the page only once the server reports success.
 */
package net.duohuo.core.build;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import net.duohuo.core.net.Net;

public class SimpleEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        EditText editV = new EditText(this);
        editV.setSingleLine();
        editV.setText(intent.getStringExtra("content"));
        editV.setOnEditorActionListener((v, actionId, event) -> {
            Net net = Net.url(intent.getStringExtra("url"));
            net.param(intent.getStringExtra("contentKey"), editV.getText().toString());
            // commonJsonStr must hold a JSON object, and each of its entries becomes one more
            // query parameter.
            JSON.parseObject(intent.getStringExtra("commonJsonStr")).forEach(net::param);
            net.get(result -> {
                // On failure the editor stays open and shows nothing.
                if (result.success()) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            return true;
        });
        setContentView(editV);
    }
}
