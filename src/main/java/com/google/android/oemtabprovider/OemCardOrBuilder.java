/*
 * Read accessors of a card, implemented by both the message and its Builder: each string field has
 * a String and a ByteString form, and each message field has a has check beside its getter.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read accessors shared by OemCard and its Builder.
 */
public interface OemCardOrBuilder extends
    MessageLiteOrBuilder {

  String getId();
  ByteString
      getIdBytes();

  boolean hasImage();
  OemImage getImage();

  boolean hasBackground();
  OemImage getBackground();

  String getTitle();
  ByteString
      getTitleBytes();

  String getSubtitle();
  ByteString
      getSubtitleBytes();

  String getContentDescription();
  ByteString
      getContentDescriptionBytes();

  boolean hasAction();
  OemAction getAction();

  boolean hasDismissAction();
  OemAction getDismissAction();
}
