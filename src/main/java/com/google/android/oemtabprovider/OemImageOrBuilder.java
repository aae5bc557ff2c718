package com.google.android.oemtabprovider;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by the message and its Builder. Unset width and height read as 0, and an
 * unset uri reads as "".
 */
public interface OemImageOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>optional string uri = 1;</code>
   * @return The uri.
   */
  String getUri();
  /**
   * <code>optional string uri = 1;</code>
   * @return The bytes for uri.
   */
  ByteString
      getUriBytes();

  /**
   * <code>optional int32 width = 2;</code>
   * @return The width.
   */
  int getWidth();

  /**
   * <code>optional int32 height = 3;</code>
   * @return The height.
   */
  int getHeight();
}
