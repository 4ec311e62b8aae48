// Stand-in for React Native's DefaultNewArchitectureEntryPoint: loading needs SoLoader initialised,
// as the real native libraries do; it keeps whether the load ran.
package com.facebook.react.defaults;

import com.facebook.soloader.SoLoader;

public final class DefaultNewArchitectureEntryPoint {
    public static boolean loaded;

    private DefaultNewArchitectureEntryPoint() {
    }

    public static void load() {
        if (SoLoader.context == null) {
            throw new IllegalStateException("SoLoader.init() not yet called");
        }
        loaded = true;
    }
}
