// Stand-in for React Native's DefaultReactHost: makes one ReactHost from the context and packages.
package com.facebook.react.defaults;

import android.content.Context;

import com.facebook.react.ReactHost;

import java.util.List;

public final class DefaultReactHost {
    private DefaultReactHost() {
    }

    public static ReactHost getDefaultReactHost(Context context, List<Object> packageList) {
        return new ReactHost(context, packageList);
    }
}
