// Stand-in for React Native's generated PackageList: keeps the application; no native modules are
// linked into this build, so the list is empty.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

public final class PackageList {
    public final Application application;

    public PackageList(Application application) {
        this.application = application;
    }

    public ArrayList<Object> getPackages() {
        return new ArrayList<>();
    }
}
