/*
 * Holds an immutable message of eight fields: four strings (id, title, subtitle, content
 * description), two OemImage messages and two OemAction messages. Values are set through Builder,
 * which copies its working instance on the first write and then calls the private setters. Values
 * arrive from bytes through the static parse methods, which fill a fresh instance in the
 * MERGE_FROM_STREAM branch of dynamicMethod. writeTo and getSerializedSize must skip the same
 * unset fields so the computed size matches the bytes written. The shared DEFAULT_INSTANCE
 * supplies the empty value for unset message getters, the starting point of every builder and the
 * prototype for parsing.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Callers get instances only through the builder, the parse methods or getDefaultInstance, because
 * the constructor is private. Unset string fields hold "" and unset message fields hold null.
 */
public final class OemCard extends
    GeneratedMessageLite<OemCard, OemCard.Builder> implements
    OemCardOrBuilder {
  /**
   * Leaves every string at "" and every message field null; used by NEW_MUTABLE_INSTANCE and the
   * static initializer.
   */
  private OemCard() {
  }
  /**
   * Field number 1 on the wire; with the length-delimited wire type 2 it forms the tag (1 << 3) |
   * 2 = 10 that MERGE_FROM_STREAM matches.
   */
  public static final int ID_FIELD_NUMBER = 1;
  /**
   * Never null, because both setters reject null; the empty string counts as unset, so writeTo
   * omits it.
   */
  private String id_ = "";
  /**
   * <code>string id = 1;</code>
   */
  public String getId() {
    return id_;
  }
  /**
   * <code>string id = 1;</code>
   */
  public ByteString
      getIdBytes() {
    // Encodes the string to UTF-8 again on each call; "" yields an empty ByteString.
    return ByteString.copyFromUtf8(id_);
  }
  /**
   * <code>string id = 1;</code>
   */
  private void setId(
      String value) {
    if (value == null) {
      // Throwing null raises a NullPointerException, so a null argument is rejected before the
      // field changes.
      throw null;
    }

    id_ = value;
  }
  /**
   * <code>string id = 1;</code>
   */
  private void clearId() {

    // The default instance's id is the initial "", so clearing leaves the field unset and writeTo
    // skips it.
    id_ = getDefaultInstance().getId();
  }
  /**
   * <code>string id = 1;</code>
   */
  private void setIdBytes(
      ByteString value) {
    if (value == null) {
      throw null;
    }
    // Rejects bytes that are not valid UTF-8 before decoding, so the stored string always encodes
    // back to the same bytes.
    checkByteStringIsUtf8(value);
    id_ = value.toStringUtf8();
  }

  /**
   * Tag (2 << 3) | 2 = 18 in MERGE_FROM_STREAM.
   */
  public static final int IMAGE_FIELD_NUMBER = 2;
  /**
   * null means the image is unset; hasImage reports presence from this alone.
   */
  private OemImage image_;
  /**
   * <code>.OemImage image = 2;</code>
   */
  public boolean hasImage() {
    return image_ != null;
  }
  /**
   * <code>.OemImage image = 2;</code>
   */
  public OemImage getImage() {
    // Never returns null: an unset image reads as the shared default instance, whose own fields
    // are all empty.
    return image_ == null ? OemImage.getDefaultInstance() : image_;
  }
  /**
   * <code>.OemImage image = 2;</code>
   */
  private void setImage(OemImage value) {
    if (value == null) {
      throw null;
    }
    image_ = value;

  }
  /**
   * <code>.OemImage image = 2;</code>
   */
  private void setImage(
      OemImage.Builder builderForValue) {
    // Stores the message the given builder produces at the moment of the call.
    image_ = builderForValue.build();

  }
  /**
   * <code>.OemImage image = 2;</code>
   */
  private void mergeImage(OemImage value) {
    // Merges only when an image is already present and is not the shared default; otherwise the
    // incoming value replaces the field. If the current image sets one field and value sets
    // another, the result keeps both; where both set the same singular field, value wins.
    if (image_ != null &&
        image_ != OemImage.getDefaultInstance()) {
      // buildPartial skips the required-field check on the merged result.
      image_ =
        OemImage.newBuilder(image_).mergeFrom(value).buildPartial();
    } else {
      image_ = value;
    }

  }
  /**
   * <code>.OemImage image = 2;</code>
   */
  private void clearImage() {  image_ = null;

  }

  /**
   * Tag (3 << 3) | 2 = 26 in MERGE_FROM_STREAM.
   */
  public static final int BACKGROUND_FIELD_NUMBER = 3;
  /**
   * null means the background is unset, the same presence rule as image_.
   */
  private OemImage background_;
  /**
   * <code>.OemImage background = 3;</code>
   */
  public boolean hasBackground() {
    return background_ != null;
  }
  /**
   * <code>.OemImage background = 3;</code>
   */
  public OemImage getBackground() {
    // An unset background reads as the shared empty default rather than null.
    return background_ == null ? OemImage.getDefaultInstance() : background_;
  }
  /**
   * <code>.OemImage background = 3;</code>
   */
  private void setBackground(OemImage value) {
    if (value == null) {
      throw null;
    }
    background_ = value;

  }
  /**
   * <code>.OemImage background = 3;</code>
   */
  private void setBackground(
      OemImage.Builder builderForValue) {
    background_ = builderForValue.build();

  }
  /**
   * <code>.OemImage background = 3;</code>
   */
  private void mergeBackground(OemImage value) {
    // Same rule as mergeImage: a field-wise merge into an existing background that is not the
    // default, and plain replacement otherwise.
    if (background_ != null &&
        background_ != OemImage.getDefaultInstance()) {
      background_ =
        OemImage.newBuilder(background_).mergeFrom(value).buildPartial();
    } else {
      background_ = value;
    }

  }
  /**
   * <code>.OemImage background = 3;</code>
   */
  private void clearBackground() {  background_ = null;

  }

  /**
   * Tag (4 << 3) | 2 = 34 in MERGE_FROM_STREAM.
   */
  public static final int TITLE_FIELD_NUMBER = 4;
  private String title_ = "";
  /**
   * <code>string title = 4;</code>
   */
  public String getTitle() {
    return title_;
  }
  /**
   * <code>string title = 4;</code>
   */
  public ByteString
      getTitleBytes() {
    return ByteString.copyFromUtf8(title_);
  }
  /**
   * <code>string title = 4;</code>
   */
  private void setTitle(
      String value) {
    if (value == null) {
      throw null;
    }

    title_ = value;
  }
  /**
   * <code>string title = 4;</code>
   */
  private void clearTitle() {

    // Resets to "", which writeTo and getSerializedSize treat as absent.
    title_ = getDefaultInstance().getTitle();
  }
  /**
   * <code>string title = 4;</code>
   */
  private void setTitleBytes(
      ByteString value) {
    if (value == null) {
      throw null;
    }
    // Same UTF-8 check as setIdBytes; invalid bytes leave title_ unchanged.
    checkByteStringIsUtf8(value);
    title_ = value.toStringUtf8();
  }

  /**
   * Tag (5 << 3) | 2 = 42 in MERGE_FROM_STREAM.
   */
  public static final int SUBTITLE_FIELD_NUMBER = 5;
  private String subtitle_ = "";
  /**
   * <code>string subtitle = 5;</code>
   */
  public String getSubtitle() {
    return subtitle_;
  }
  /**
   * <code>string subtitle = 5;</code>
   */
  public ByteString
      getSubtitleBytes() {
    return ByteString.copyFromUtf8(subtitle_);
  }
  /**
   * <code>string subtitle = 5;</code>
   */
  private void setSubtitle(
      String value) {
    if (value == null) {
      throw null;
    }

    subtitle_ = value;
  }
  /**
   * <code>string subtitle = 5;</code>
   */
  private void clearSubtitle() {

    // Back to "", so the subtitle is no longer written.
    subtitle_ = getDefaultInstance().getSubtitle();
  }
  /**
   * <code>string subtitle = 5;</code>
   */
  private void setSubtitleBytes(
      ByteString value) {
    if (value == null) {
      throw null;
    }
    checkByteStringIsUtf8(value);
    subtitle_ = value.toStringUtf8();
  }

  /**
   * Tag (6 << 3) | 2 = 50 in MERGE_FROM_STREAM.
   */
  public static final int CONTENT_DESCRIPTION_FIELD_NUMBER = 6;
  private String contentDescription_ = "";
  /**
   * <code>string content_description = 6;</code>
   */
  public String getContentDescription() {
    return contentDescription_;
  }
  /**
   * <code>string content_description = 6;</code>
   */
  public ByteString
      getContentDescriptionBytes() {
    return ByteString.copyFromUtf8(contentDescription_);
  }
  /**
   * <code>string content_description = 6;</code>
   */
  private void setContentDescription(
      String value) {
    if (value == null) {
      throw null;
    }

    contentDescription_ = value;
  }
  /**
   * <code>string content_description = 6;</code>
   */
  private void clearContentDescription() {

    // Back to "", so the content description is no longer written.
    contentDescription_ = getDefaultInstance().getContentDescription();
  }
  /**
   * <code>string content_description = 6;</code>
   */
  private void setContentDescriptionBytes(
      ByteString value) {
    if (value == null) {
      throw null;
    }
    checkByteStringIsUtf8(value);
    contentDescription_ = value.toStringUtf8();
  }

  /**
   * Tag (7 << 3) | 2 = 58 in MERGE_FROM_STREAM.
   */
  public static final int ACTION_FIELD_NUMBER = 7;
  /**
   * null means the action is unset.
   */
  private OemAction action_;
  /**
   * <code>.OemAction action = 7;</code>
   */
  public boolean hasAction() {
    return action_ != null;
  }
  /**
   * <code>.OemAction action = 7;</code>
   */
  public OemAction getAction() {
    // An unset action reads as the shared default action, never null.
    return action_ == null ? OemAction.getDefaultInstance() : action_;
  }
  /**
   * <code>.OemAction action = 7;</code>
   */
  private void setAction(OemAction value) {
    if (value == null) {
      throw null;
    }
    action_ = value;

  }
  /**
   * <code>.OemAction action = 7;</code>
   */
  private void setAction(
      OemAction.Builder builderForValue) {
    action_ = builderForValue.build();

  }
  /**
   * <code>.OemAction action = 7;</code>
   */
  private void mergeAction(OemAction value) {
    // Field-wise merge into an existing non-default action; otherwise value simply replaces it.
    if (action_ != null &&
        action_ != OemAction.getDefaultInstance()) {
      action_ =
        OemAction.newBuilder(action_).mergeFrom(value).buildPartial();
    } else {
      action_ = value;
    }

  }
  /**
   * <code>.OemAction action = 7;</code>
   */
  private void clearAction() {  action_ = null;

  }

  /**
   * Tag (8 << 3) | 2 = 66 in MERGE_FROM_STREAM.
   */
  public static final int DISMISS_ACTION_FIELD_NUMBER = 8;
  private OemAction dismissAction_;
  /**
   * <code>.OemAction dismiss_action = 8;</code>
   */
  public boolean hasDismissAction() {
    return dismissAction_ != null;
  }
  /**
   * <code>.OemAction dismiss_action = 8;</code>
   */
  public OemAction getDismissAction() {
    // An unset dismiss action reads as the shared default action, never null.
    return dismissAction_ == null ? OemAction.getDefaultInstance() : dismissAction_;
  }
  /**
   * <code>.OemAction dismiss_action = 8;</code>
   */
  private void setDismissAction(OemAction value) {
    if (value == null) {
      throw null;
    }
    dismissAction_ = value;

  }
  /**
   * <code>.OemAction dismiss_action = 8;</code>
   */
  private void setDismissAction(
      OemAction.Builder builderForValue) {
    dismissAction_ = builderForValue.build();

  }
  /**
   * <code>.OemAction dismiss_action = 8;</code>
   */
  private void mergeDismissAction(OemAction value) {
    // Same merge rule as mergeAction, applied to the dismiss action.
    if (dismissAction_ != null &&
        dismissAction_ != OemAction.getDefaultInstance()) {
      dismissAction_ =
        OemAction.newBuilder(dismissAction_).mergeFrom(value).buildPartial();
    } else {
      dismissAction_ = value;
    }

  }
  /**
   * <code>.OemAction dismiss_action = 8;</code>
   */
  private void clearDismissAction() {  dismissAction_ = null;

  }

  /**
   * Writes fields in ascending field-number order, each as a tag, a length and the bytes. Empty
   * strings and null messages write nothing, so a card with only title "ab" set writes 4 bytes:
   * tag 34, length 2, then the two characters.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (!id_.isEmpty()) {
      output.writeString(1, getId());
    }
    if (image_ != null) {
      // The null check has just passed, so getImage returns image_ itself; the nested message is
      // written length-delimited.
      output.writeMessage(2, getImage());
    }
    if (background_ != null) {
      output.writeMessage(3, getBackground());
    }
    if (!title_.isEmpty()) {
      output.writeString(4, getTitle());
    }
    if (!subtitle_.isEmpty()) {
      output.writeString(5, getSubtitle());
    }
    if (!contentDescription_.isEmpty()) {
      output.writeString(6, getContentDescription());
    }
    if (action_ != null) {
      output.writeMessage(7, getAction());
    }
    if (dismissAction_ != null) {
      output.writeMessage(8, getDismissAction());
    }
  }

  /**
   * Must count exactly the fields writeTo writes, under the same conditions, or length prefixes
   * written from this size would not match the bytes that follow.
   */
  public int getSerializedSize() {
    // memoizedSerializedSize is -1 until computed. Later calls return the cached total without
    // reading the fields, so the cache is right only while the fields stay as they were at the
    // first call.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!id_.isEmpty()) {
      // For id "abc" this adds 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
      size += CodedOutputStream
        .computeStringSize(1, getId());
    }
    if (image_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getImage());
    }
    if (background_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getBackground());
    }
    if (!title_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(4, getTitle());
    }
    if (!subtitle_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(5, getSubtitle());
    }
    if (!contentDescription_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(6, getContentDescription());
    }
    if (action_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getAction());
    }
    if (dismissAction_ != null) {
      size += CodedOutputStream
        .computeMessageSize(8, getDismissAction());
    }
    // Caches the total so that later calls return at the check above.
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each parseFrom overload hands its input to the lite runtime with DEFAULT_INSTANCE as the
   * prototype; malformed bytes surface as InvalidProtocolBufferException.
   */
  public static OemCard parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  /**
   * The registry is passed through for reading extensions; nested OemImage and OemAction reads in
   * MERGE_FROM_STREAM receive it too.
   */
  public static OemCard parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OemCard parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OemCard parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  /**
   * Reads the stream to its end, so one call consumes all remaining bytes as a single card.
   */
  public static OemCard parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static OemCard parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several cards can follow one
   * another in one stream; returns null when the stream is already at its end.
   */
  public static OemCard parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static OemCard parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads from a stream that is already coded, for example when the caller is parsing an enclosing
   * message.
   */
  public static OemCard parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static OemCard parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the default instance, so every field begins unset.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(OemCard prototype) {
    // Copies the prototype's set fields over an empty card; empty strings and unset messages in
    // the prototype stay unset.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code OemCard}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OemCard, Builder> implements
      // @@protoc_insertion_point(builder_implements:OemCard)
      OemCardOrBuilder {
    // Construct using OemCard.newBuilder()
    private Builder() {
      // Registers DEFAULT_INSTANCE with the base builder as the prototype for this message type.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string id = 1;</code>
     */
    public String getId() {
      // Reads go straight to the working instance, without copying.
      return instance.getId();
    }
    /**
     * <code>string id = 1;</code>
     */
    public ByteString
        getIdBytes() {
      return instance.getIdBytes();
    }
    /**
     * <code>string id = 1;</code>
     */
    public Builder setId(
        String value) {
      // copyOnWrite must come first: it gives the builder its own instance before the change, so a
      // card already built from this builder keeps its values. The private setter then rejects
      // null.
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    /**
     * <code>string id = 1;</code>
     */
    public Builder clearId() {
      // Clearing also copies first, for the same reason as setId.
      copyOnWrite();
      instance.clearId();
      return this;
    }
    /**
     * <code>string id = 1;</code>
     */
    public Builder setIdBytes(
        ByteString value) {
      // Invalid UTF-8 throws inside the private setter after the copy, leaving the field as it
      // was.
      copyOnWrite();
      instance.setIdBytes(value);
      return this;
    }


    /**
     * <code>.OemImage image = 2;</code>
     */
    public boolean hasImage() {
      return instance.hasImage();
    }
    /**
     * <code>.OemImage image = 2;</code>
     */
    public OemImage getImage() {
      return instance.getImage();
    }
    /**
     * <code>.OemImage image = 2;</code>
     */
    public Builder setImage(OemImage value) {
      // A null value throws inside the private setter after copyOnWrite has run.
      copyOnWrite();
      instance.setImage(value);
      return this;
    }
    /**
     * <code>.OemImage image = 2;</code>
     */
    public Builder setImage(
        OemImage.Builder builderForValue) {
      copyOnWrite();
      instance.setImage(builderForValue);
      return this;
    }
    /**
     * <code>.OemImage image = 2;</code>
     */
    public Builder mergeImage(OemImage value) {
      // Uses the instance merge rule: the field-wise merge applies only if an image other than the
      // default is already set.
      copyOnWrite();
      instance.mergeImage(value);
      return this;
    }
    /**
     * <code>.OemImage image = 2;</code>
     */
    public Builder clearImage() {  copyOnWrite();
      // Sets the field back to null, so hasImage turns false.
      instance.clearImage();
      return this;
    }


    /**
     * <code>.OemImage background = 3;</code>
     */
    public boolean hasBackground() {
      return instance.hasBackground();
    }
    /**
     * <code>.OemImage background = 3;</code>
     */
    public OemImage getBackground() {
      return instance.getBackground();
    }
    /**
     * <code>.OemImage background = 3;</code>
     */
    public Builder setBackground(OemImage value) {
      // Same copy-then-delegate order as the other setters.
      copyOnWrite();
      instance.setBackground(value);
      return this;
    }
    /**
     * <code>.OemImage background = 3;</code>
     */
    public Builder setBackground(
        OemImage.Builder builderForValue) {
      copyOnWrite();
      instance.setBackground(builderForValue);
      return this;
    }
    /**
     * <code>.OemImage background = 3;</code>
     */
    public Builder mergeBackground(OemImage value) {
      copyOnWrite();
      instance.mergeBackground(value);
      return this;
    }
    /**
     * <code>.OemImage background = 3;</code>
     */
    public Builder clearBackground() {  copyOnWrite();
      instance.clearBackground();
      return this;
    }


    /**
     * <code>string title = 4;</code>
     */
    public String getTitle() {
      return instance.getTitle();
    }
    /**
     * <code>string title = 4;</code>
     */
    public ByteString
        getTitleBytes() {
      return instance.getTitleBytes();
    }
    /**
     * <code>string title = 4;</code>
     */
    public Builder setTitle(
        String value) {
      // Copy first, then the null-checking setter.
      copyOnWrite();
      instance.setTitle(value);
      return this;
    }
    /**
     * <code>string title = 4;</code>
     */
    public Builder clearTitle() {
      copyOnWrite();
      instance.clearTitle();
      return this;
    }
    /**
     * <code>string title = 4;</code>
     */
    public Builder setTitleBytes(
        ByteString value) {
      copyOnWrite();
      instance.setTitleBytes(value);
      return this;
    }


    /**
     * <code>string subtitle = 5;</code>
     */
    public String getSubtitle() {
      return instance.getSubtitle();
    }
    /**
     * <code>string subtitle = 5;</code>
     */
    public ByteString
        getSubtitleBytes() {
      return instance.getSubtitleBytes();
    }
    /**
     * <code>string subtitle = 5;</code>
     */
    public Builder setSubtitle(
        String value) {
      // Copy first, then the null-checking setter.
      copyOnWrite();
      instance.setSubtitle(value);
      return this;
    }
    /**
     * <code>string subtitle = 5;</code>
     */
    public Builder clearSubtitle() {
      copyOnWrite();
      instance.clearSubtitle();
      return this;
    }
    /**
     * <code>string subtitle = 5;</code>
     */
    public Builder setSubtitleBytes(
        ByteString value) {
      copyOnWrite();
      instance.setSubtitleBytes(value);
      return this;
    }


    /**
     * <code>string content_description = 6;</code>
     */
    public String getContentDescription() {
      return instance.getContentDescription();
    }
    /**
     * <code>string content_description = 6;</code>
     */
    public ByteString
        getContentDescriptionBytes() {
      return instance.getContentDescriptionBytes();
    }
    /**
     * <code>string content_description = 6;</code>
     */
    public Builder setContentDescription(
        String value) {
      // Copy first, then the null-checking setter.
      copyOnWrite();
      instance.setContentDescription(value);
      return this;
    }
    /**
     * <code>string content_description = 6;</code>
     */
    public Builder clearContentDescription() {
      copyOnWrite();
      instance.clearContentDescription();
      return this;
    }
    /**
     * <code>string content_description = 6;</code>
     */
    public Builder setContentDescriptionBytes(
        ByteString value) {
      copyOnWrite();
      instance.setContentDescriptionBytes(value);
      return this;
    }


    /**
     * <code>.OemAction action = 7;</code>
     */
    public boolean hasAction() {
      return instance.hasAction();
    }
    /**
     * <code>.OemAction action = 7;</code>
     */
    public OemAction getAction() {
      return instance.getAction();
    }
    /**
     * <code>.OemAction action = 7;</code>
     */
    public Builder setAction(OemAction value) {
      // Copy first, then the null-checking setter.
      copyOnWrite();
      instance.setAction(value);
      return this;
    }
    /**
     * <code>.OemAction action = 7;</code>
     */
    public Builder setAction(
        OemAction.Builder builderForValue) {
      copyOnWrite();
      instance.setAction(builderForValue);
      return this;
    }
    /**
     * <code>.OemAction action = 7;</code>
     */
    public Builder mergeAction(OemAction value) {
      // Merge follows the rule in the private mergeAction.
      copyOnWrite();
      instance.mergeAction(value);
      return this;
    }
    /**
     * <code>.OemAction action = 7;</code>
     */
    public Builder clearAction() {  copyOnWrite();
      instance.clearAction();
      return this;
    }


    /**
     * <code>.OemAction dismiss_action = 8;</code>
     */
    public boolean hasDismissAction() {
      return instance.hasDismissAction();
    }
    /**
     * <code>.OemAction dismiss_action = 8;</code>
     */
    public OemAction getDismissAction() {
      return instance.getDismissAction();
    }
    /**
     * <code>.OemAction dismiss_action = 8;</code>
     */
    public Builder setDismissAction(OemAction value) {
      copyOnWrite();
      instance.setDismissAction(value);
      return this;
    }
    /**
     * <code>.OemAction dismiss_action = 8;</code>
     */
    public Builder setDismissAction(
        OemAction.Builder builderForValue) {
      copyOnWrite();
      // Stores the message the given builder produces at this moment.
      instance.setDismissAction(builderForValue);
      return this;
    }
    /**
     * <code>.OemAction dismiss_action = 8;</code>
     */
    public Builder mergeDismissAction(OemAction value) {
      copyOnWrite();
      instance.mergeDismissAction(value);
      return this;
    }
    /**
     * <code>.OemAction dismiss_action = 8;</code>
     */
    public Builder clearDismissAction() {  copyOnWrite();
      instance.clearDismissAction();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:OemCard)
  }
  /**
   * Single dispatch point the lite runtime calls for per-type work; each case returns its result,
   * and an operation with no case reaches the throw at the end.
   */
  @SuppressWarnings("unchecked")
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Blank instance that parsing and builders fill in.
        return new OemCard();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // Combines this instance with other field by field; for strings the visitor receives each
        // side's presence, taken as non-emptiness, and for messages both references as they are.
        Visitor visitor = (Visitor) arg0;
        OemCard other = (OemCard) arg1;
        id_ = visitor.visitString(!id_.isEmpty(), id_,
            !other.id_.isEmpty(), other.id_);
        image_ = (OemImage) visitor.visitMessage(image_, other.image_);
        background_ = (OemImage) visitor.visitMessage(background_, other.background_);
        title_ = visitor.visitString(!title_.isEmpty(), title_,
            !other.title_.isEmpty(), other.title_);
        subtitle_ = visitor.visitString(!subtitle_.isEmpty(), subtitle_,
            !other.subtitle_.isEmpty(), other.subtitle_);
        contentDescription_ = visitor.visitString(!contentDescription_.isEmpty(), contentDescription_,
            !other.contentDescription_.isEmpty(), other.contentDescription_);
        action_ = (OemAction) visitor.visitMessage(action_, other.action_);
        dismissAction_ = (OemAction) visitor.visitMessage(dismissAction_, other.dismissAction_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {

        }
        return this;
      }
      // Reads tags until the input ends. A string field takes the last value seen; a repeated
      // occurrence of a message field merges into the value read earlier.
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag packs field number and wire type as (number << 3) | type; readTag returns 0
            // when the input ends.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Java matches cases by value, so this default catches only tags not listed below;
              // those fields are skipped, and skipField returns false on an end-group tag, which
              // ends this message.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // Throws on invalid UTF-8, so parsed strings keep the same invariant as
                // setIdBytes.
                String s = input.readStringRequireUtf8();

                id_ = s;
                break;
              }
              case 18: {
                // If field 2 appears twice, once with one image field set and later with another,
                // the earlier image becomes a builder and the newer one is merged into it, so the
                // result keeps both.
                OemImage.Builder subBuilder = null;
                if (image_ != null) {
                  subBuilder = image_.toBuilder();
                }
                image_ = input.readMessage(OemImage.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(image_);
                  image_ = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                OemImage.Builder subBuilder = null;
                if (background_ != null) {
                  subBuilder = background_.toBuilder();
                }
                background_ = input.readMessage(OemImage.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(background_);
                  background_ = subBuilder.buildPartial();
                }

                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                title_ = s;
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                subtitle_ = s;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                contentDescription_ = s;
                break;
              }
              case 58: {
                OemAction.Builder subBuilder = null;
                if (action_ != null) {
                  subBuilder = action_.toBuilder();
                }
                // Same merge-on-repeat handling as the image field, here for the action.
                action_ = input.readMessage(OemAction.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(action_);
                  action_ = subBuilder.buildPartial();
                }

                break;
              }
              case 66: {
                OemAction.Builder subBuilder = null;
                if (dismissAction_ != null) {
                  subBuilder = dismissAction_.toBuilder();
                }
                dismissAction_ = input.readMessage(OemAction.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(dismissAction_);
                  dismissAction_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Parse errors leave as a RuntimeException wrapping an InvalidProtocolBufferException
          // that carries this partly filled instance.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          // Other IO failures become InvalidProtocolBufferException with the same message, so the
          // caught exception has one form.
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      case GET_DEFAULT_INSTANCE: {
        // MERGE_FROM_STREAM has no return of its own, so after a clean parse control falls through
        // to this case.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: PARSER is tested again inside the lock, so threads that race
        // here still create only one parser.
        if (PARSER == null) {    synchronized (OemCard.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached by any MethodToInvoke value without a case above.
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:OemCard)
  private static final OemCard DEFAULT_INSTANCE;
  static {
    // Built once at class load and made immutable, so unset-field getters and new builders all
    // share one empty card.
    DEFAULT_INSTANCE = new OemCard();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static OemCard getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * volatile, so a parser published inside the lock in GET_PARSER is fully visible to threads that
   * read it without the lock.
   */
  private static volatile Parser<OemCard> PARSER;

  public static Parser<OemCard> parser() {
    // Obtained through the default instance, which leads to the GET_PARSER branch, so each call
    // returns the same lazily created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
