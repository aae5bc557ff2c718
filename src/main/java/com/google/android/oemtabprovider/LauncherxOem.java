/*
 * A protobuf extension-registration hook that registers nothing, in a class that cannot be
 * instantiated.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.ExtensionRegistryLite;

public final class LauncherxOem {
  private LauncherxOem() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
