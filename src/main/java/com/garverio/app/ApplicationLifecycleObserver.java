/*
 * Watches a lifecycle owner's events and, each time the owner reaches the started state, passes
 * the stored context, an app key, an app id and a_2.Global to b_2.a_5.d; the other callbacks only
 * run the interface defaults.
 */
package com.garverio.app;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import jm.a_2;

import tk.b_2;

public class ApplicationLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * Kept from construction so that every onStart call can pass it on.
     */
    private Context context;
    public ApplicationLifecycleObserver(Context context) {
        this.context = context;

    }
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);


        // 应用进入前台
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);

        // Runs on every transition to started, so it repeats after each stop and restart.
        b_2.a_5.d(context, "PLACEHOLDER_APP_KEY", "PLACEHOLDER_APP_ID", a_2.Global);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);

    }
}
