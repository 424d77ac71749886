/*
 * Fluent builder for launching one of two helper activities. A factory picks the target, setters
 * store string extras under the keys those activities read, and goForResult starts it. Call every
 * setter before goForResult, because the Intent is sent as it is at that moment.
 */
package net.duohuo.core.build;

import android.app.Activity;
import android.content.Intent;

public class UrlSchemeProxy {
    Activity activity;
    Intent intent;

    UrlSchemeProxy(Activity activity, Class<?> page) {
        this.activity = activity;
        intent = new Intent(activity, page);
    }

    public static UrlSchemeProxy simple_edit(Activity activity) {
        return new UrlSchemeProxy(activity, SimpleEditActivity.class);
    }

    public static UrlSchemeProxy image_zoom(Activity activity) {
        return new UrlSchemeProxy(activity, ImageZoomActivity.class);
    }

    /**
     * Setting the same key twice keeps the last value.
     */
    UrlSchemeProxy put(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public UrlSchemeProxy url(String url) { return put("url", url); }
    public UrlSchemeProxy contentKey(String contentKey) { return put("contentKey", contentKey); }
    public UrlSchemeProxy title(String title) { return put("title", title); }
    public UrlSchemeProxy commonJsonStr(String commonJsonStr) { return put("commonJsonStr", commonJsonStr); }
    public UrlSchemeProxy content(String content) { return put("content", content); }
    public UrlSchemeProxy file(String file) { return put("file", file); }
    public UrlSchemeProxy topath(String topath) { return put("topath", topath); }
    /**
     * Stored as text, but ImageZoomActivity parses it with Integer.parseInt, so pass a whole
     * number such as "90".
     */
    public UrlSchemeProxy compress(String compress) { return put("compress", compress); }

    public void goForResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
