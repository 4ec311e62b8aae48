// Stand-in for React Native's merged native-library mapping, an object with one instance.
package com.facebook.react.soloader

object OpenSourceMergedSoMapping
