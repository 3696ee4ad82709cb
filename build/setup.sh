#!/usr/bin/env bash
# What the build needs on a new machine: Debian's aapt and framework-res.apk, and React Native 0.59.10
# (its AAR in a Maven layout) from the npm registry into .deps/npm. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
if [ ! -f .deps/npm/package/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar ]; then
  mkdir -p .deps/npm && (cd .deps/npm && npm pack -q react-native@0.59.10 >/dev/null && tar xzf react-native-0.59.10.tgz package/android && rm -f react-native-0.59.10.tgz)
fi
