// Stand-in for SoLoader: loads no native library; init keeps the context, the flags and the
// mapping that was set when it ran.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;

public final class SoLoader {
    public static Object externalSoMapping;
    public static Context context;
    public static int flags;
    public static Object mappingAtInit;

    private SoLoader() {
    }

    public static void init(Context context, int flags) throws IOException {
        SoLoader.context = context;
        SoLoader.flags = flags;
        mappingAtInit = externalSoMapping;
    }
}
