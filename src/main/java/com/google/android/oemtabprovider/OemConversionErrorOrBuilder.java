package com.google.android.oemtabprovider;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by the message and its Builder. The string getters return "" for unset
 * fields, never null.
 */
public interface OemConversionErrorOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>optional string channel_id = 1;</code>
   * @return The channelId.
   */
  String getChannelId();
  /**
   * <code>optional string channel_id = 1;</code>
   * @return The bytes for channelId.
   */
  ByteString
      getChannelIdBytes();

  /**
   * <code>optional string card_id = 2;</code>
   * @return The cardId.
   */
  String getCardId();
  /**
   * <code>optional string card_id = 2;</code>
   * @return The bytes for cardId.
   */
  ByteString
      getCardIdBytes();

  /**
   * <code>optional string error = 3;</code>
   * @return The error.
   */
  String getError();
  /**
   * <code>optional string error = 3;</code>
   * @return The bytes for error.
   */
  ByteString
      getErrorBytes();
}
