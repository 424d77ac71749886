/*
 * The app's cache directory, so Ioc.init must have run first.
 */
package net.duohuo.core.util;

import java.io.File;

import net.duohuo.core.ioc.Ioc;

public class FileUtil {
    public static File getCacheDir() { return Ioc.getApplicationContext().getCacheDir(); }
}
