// Stand-in for React Native's ReactNativeHost (the old architecture's host); nothing here makes one.
package com.facebook.react;

public abstract class ReactNativeHost {
}
