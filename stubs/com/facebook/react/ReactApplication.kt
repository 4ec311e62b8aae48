// Stand-in for React Native's ReactApplication: the app's hosts, as MainApplication overrides them.
package com.facebook.react

interface ReactApplication {
  val reactNativeHost: ReactNativeHost?
    get() = null

  val reactHost: ReactHost?
}
