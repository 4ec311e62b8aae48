// Stand-in for React Native's ReactHost: keeps the context and packages it was made from; runs no
// JavaScript.
package com.facebook.react;

import android.content.Context;

import java.util.List;

public final class ReactHost {
    public final Context context;
    public final List<Object> packages;

    public ReactHost(Context context, List<Object> packages) {
        this.context = context;
        this.packages = packages;
    }
}
