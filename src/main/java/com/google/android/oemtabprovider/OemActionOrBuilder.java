/*
 * Declares read access shared by OemAction and its Builder: each of the three strings, as text and
 * as UTF-8 bytes.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface OemActionOrBuilder extends
    MessageLiteOrBuilder {

  String getDeeplinkUrl();
  ByteString
      getDeeplinkUrlBytes();

  String getPackageName();
  ByteString
      getPackageNameBytes();

  String getTitle();
  ByteString
      getTitleBytes();
}
