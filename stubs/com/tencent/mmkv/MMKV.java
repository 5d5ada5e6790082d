// Stand-in for MMKV (its native library cannot load on the JVM): only sets up the root directory.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

/**
 * Key-value store entry point; this stand-in only prepares the storage directory.
 */
public class MMKV {
    /**
     * Creates {@code <filesDir>/mmkv} and returns its absolute path.
     */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
