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
 * Immutable message with a UTF-8 uri and two int32 sizes. "" and 0 stand for unset, so a real
 * width of 0 cannot be told apart from a missing one.
 */
public final class OemImage extends
    GeneratedMessageLite<
        OemImage, OemImage.Builder> implements
    OemImageOrBuilder {
  /**
   * uri starts as "" so the isEmpty checks never meet null; width and height start at the Java
   * default of 0.
   */
  private OemImage() {
    uri_ = "";
  }
  public static final int URI_FIELD_NUMBER = 1;
  private String uri_;
  /**
   * <code>optional string uri = 1;</code>
   * @return The uri.
   */
  @Override
  public String getUri() {
    return uri_;
  }
  /**
   * <code>optional string uri = 1;</code>
   * @return The bytes for uri.
   */
  @Override
  public ByteString
      getUriBytes() {
    // Encodes on each call and returns a new ByteString every time.
    return ByteString.copyFromUtf8(uri_);
  }
  /**
   * <code>optional string uri = 1;</code>
   * @param value The uri to set.
   */
  private void setUri(
      String value) {
    // Null is refused with a NullPointerException, so uri never holds null.
    if (value == null) {
    throw null;
  }

    uri_ = value;
  }
  /**
   * <code>optional string uri = 1;</code>
   */
  private void clearUri() {

    uri_ = getDefaultInstance().getUri();
  }
  /**
   * <code>optional string uri = 1;</code>
   * @param value The bytes for uri to set.
   */
  private void setUriBytes(
      ByteString value) {
    if (value == null) {
    throw null;
  }
    // Bytes that are not valid UTF-8 are rejected before uri is replaced.
    checkByteStringIsUtf8(value);
    uri_ = value.toStringUtf8();

  }

  public static final int WIDTH_FIELD_NUMBER = 2;
  private int width_;
  /**
   * <code>optional int32 width = 2;</code>
   * @return The width.
   */
  @Override
  public int getWidth() {
    return width_;
  }
  /**
   * <code>optional int32 width = 2;</code>
   * @param value The width to set.
   */
  private void setWidth(int value) {

    // Any int is accepted, including negatives; no range is checked.
    width_ = value;
  }
  /**
   * <code>optional int32 width = 2;</code>
   */
  private void clearWidth() {

    width_ = 0;
  }

  public static final int HEIGHT_FIELD_NUMBER = 3;
  private int height_;
  /**
   * <code>optional int32 height = 3;</code>
   * @return The height.
   */
  @Override
  public int getHeight() {
    return height_;
  }
  /**
   * <code>optional int32 height = 3;</code>
   * @param value The height to set.
   */
  private void setHeight(int value) {

    height_ = value;
  }
  /**
   * <code>optional int32 height = 3;</code>
   */
  private void clearHeight() {

    height_ = 0;
  }

  /**
   * Zero sizes and an empty uri are omitted, so the default message writes zero bytes.
   */
  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    if (!uri_.isEmpty()) {
      output.writeString(1, getUri());
    }
    if (width_ != 0) {
      output.writeInt32(2, width_);
    }
    if (height_ != 0) {
      output.writeInt32(3, height_);
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means the size has not been computed yet; the cached size assumes the fields no longer
    // change.
    if (size != -1) return size;

    size = 0;
    if (!uri_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(1, getUri());
    }
    if (width_ != 0) {
      // For example, width 1080 costs 3 bytes: 1 tag byte and a 2-byte varint. A negative value
      // always takes 10 varint bytes plus the tag.
      size += CodedOutputStream
        .computeInt32Size(2, width_);
    }
    if (height_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(3, height_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static OemImage parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OemImage parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OemImage parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OemImage parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OemImage parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OemImage parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static OemImage parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static OemImage parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OemImage parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OemImage parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(OemImage prototype) {
    // Only the prototype's non-empty or non-zero fields are copied onto the default instance.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Setters copy before writing, so a message already built is not changed by later calls.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OemImage, Builder>
      implements
      OemImageOrBuilder {
    // Construct using com.google.android.oemtabprovider.OemImage.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>optional string uri = 1;</code>
     * @return The uri.
     */
    @Override
    public String getUri() {
      return instance.getUri();
    }
    /**
     * <code>optional string uri = 1;</code>
     * @return The bytes for uri.
     */
    @Override
    public ByteString
        getUriBytes() {
      return instance.getUriBytes();
    }
    /**
     * <code>optional string uri = 1;</code>
     * @param value The uri to set.
     * @return This builder for chaining.
     */
    public Builder setUri(
        String value) {
      copyOnWrite();
      instance.setUri(value);
      return this;
    }
    /**
     * <code>optional string uri = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearUri() {
      copyOnWrite();
      instance.clearUri();
      return this;
    }
    /**
     * <code>optional string uri = 1;</code>
     * @param value The bytes for uri to set.
     * @return This builder for chaining.
     */
    public Builder setUriBytes(
        ByteString value) {
      copyOnWrite();
      instance.setUriBytes(value);
      return this;
    }

    /**
     * <code>optional int32 width = 2;</code>
     * @return The width.
     */
    @Override
    public int getWidth() {
      return instance.getWidth();
    }
    /**
     * <code>optional int32 width = 2;</code>
     * @param value The width to set.
     * @return This builder for chaining.
     */
    public Builder setWidth(int value) {
      copyOnWrite();
      instance.setWidth(value);
      return this;
    }
    /**
     * <code>optional int32 width = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearWidth() {
      copyOnWrite();
      instance.clearWidth();
      return this;
    }

    /**
     * <code>optional int32 height = 3;</code>
     * @return The height.
     */
    @Override
    public int getHeight() {
      return instance.getHeight();
    }
    /**
     * <code>optional int32 height = 3;</code>
     * @param value The height to set.
     * @return This builder for chaining.
     */
    public Builder setHeight(int value) {
      copyOnWrite();
      instance.setHeight(value);
      return this;
    }
    /**
     * <code>optional int32 height = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearHeight() {
      copyOnWrite();
      instance.clearHeight();
      return this;
    }

  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new OemImage();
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
        Visitor visitor = (Visitor) arg0;
        OemImage other = (OemImage) arg1;
        uri_ = visitor.visitString(!uri_.isEmpty(), uri_,
            !other.uri_.isEmpty(), other.uri_);
        // Width and height count as present only when non-zero, so merging never overwrites a
        // value with 0.
        width_ = visitor.visitInt(width_ != 0, width_,
            other.width_ != 0, other.width_);
        height_ = visitor.visitInt(height_ != 0, height_,
            other.height_ != 0, other.height_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        try {
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag = field number << 3 | wire type: 10 is field 1 length-delimited, 16 is field 2
              // varint and 24 is field 3 varint.
              case 10:
                uri_ = input.readStringRequireUtf8();
                break;
              case 16:
                // A later occurrence of the field overwrites an earlier one.
                width_ = input.readInt32();
                break;
              case 24:
                height_ = input.readInt32();
                break;
              default:
                // Unknown fields are skipped and dropped; false on an end-group tag stops parsing.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The partly parsed message travels inside the wrapped exception.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // A finished stream merge falls through to here; the parsed values stay in this instance.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Volatile PARSER with double-checked locking creates the parser once and publishes it
        // fully built.
        com.google.protobuf.Parser<OemImage> parser = PARSER;
        if (parser == null) {
          synchronized (OemImage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<OemImage>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final OemImage DEFAULT_INSTANCE;
  static {
    // The instance is assigned before it is frozen; clearUri reads its reset value from it.
    OemImage defaultInstance = new OemImage();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  public static OemImage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<OemImage> PARSER;

  public static com.google.protobuf.Parser<OemImage> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
