// Stand-in for React Native's merged native-library mapping; a is its one instance.
package com.facebook.react.soloader;

public final class OpenSourceMergedSoMapping {
    public static final OpenSourceMergedSoMapping a = new OpenSourceMergedSoMapping();

    private OpenSourceMergedSoMapping() {
    }
}
