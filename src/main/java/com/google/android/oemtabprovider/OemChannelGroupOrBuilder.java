/*
 * Read accessors shared by OemChannelGroup and its Builder: protocol version, expiry time and the
 * rows.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface OemChannelGroupOrBuilder extends
    MessageLiteOrBuilder {

  int getProtocolVersion();

  long getExpirationTimeUtcMillis();

  List<OemChannel> 
      getRowsList();
  OemChannel getRows(int index);
  int getRowsCount();
}
