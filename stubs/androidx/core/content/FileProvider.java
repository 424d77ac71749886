package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

//! 替身: androidx.core 不在 Maven Central
public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Unlike androidx, no configured root is looked up or checked; the raw path is appended.
        return Uri.parse("content://" + authority + file.getPath());
    }
}
