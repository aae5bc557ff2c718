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
 * Immutable message with three UTF-8 string fields. An empty string stands for an unset field, so
 * "" and absence cannot be told apart on the wire or after parsing.
 */
public final class OemConversionError extends
    GeneratedMessageLite<
        OemConversionError, OemConversionError.Builder> implements
    OemConversionErrorOrBuilder {
  /**
   * Every field starts as "" rather than null, which the isEmpty checks in writeTo,
   * getSerializedSize and VISIT rely on.
   */
  private OemConversionError() {
    channelId_ = "";
    cardId_ = "";
    error_ = "";
  }
  public static final int CHANNEL_ID_FIELD_NUMBER = 1;
  private String channelId_;
  /**
   * <code>optional string channel_id = 1;</code>
   * @return The channelId.
   */
  @Override
  public String getChannelId() {
    return channelId_;
  }
  /**
   * <code>optional string channel_id = 1;</code>
   * @return The bytes for channelId.
   */
  @Override
  public ByteString
      getChannelIdBytes() {
    // Encodes on each call, so every call returns a new ByteString; keep the result if it is
    // needed more than once.
    return ByteString.copyFromUtf8(channelId_);
  }
  /**
   * <code>optional string channel_id = 1;</code>
   * @param value The channelId to set.
   */
  private void setChannelId(
      String value) {
    // Null is refused with a NullPointerException, so the field never holds null.
    if (value == null) {
    throw null;
  }

    channelId_ = value;
  }
  /**
   * <code>optional string channel_id = 1;</code>
   */
  private void clearChannelId() {

    // Resets to the default instance's value, which the constructor set to "".
    channelId_ = getDefaultInstance().getChannelId();
  }
  /**
   * <code>optional string channel_id = 1;</code>
   * @param value The bytes for channelId to set.
   */
  private void setChannelIdBytes(
      ByteString value) {
    if (value == null) {
    throw null;
  }
    // Bytes that are not valid UTF-8 are rejected here, before the field is replaced.
    checkByteStringIsUtf8(value);
    channelId_ = value.toStringUtf8();

  }

  public static final int CARD_ID_FIELD_NUMBER = 2;
  private String cardId_;
  /**
   * <code>optional string card_id = 2;</code>
   * @return The cardId.
   */
  @Override
  public String getCardId() {
    return cardId_;
  }
  /**
   * <code>optional string card_id = 2;</code>
   * @return The bytes for cardId.
   */
  @Override
  public ByteString
      getCardIdBytes() {
    return ByteString.copyFromUtf8(cardId_);
  }
  /**
   * <code>optional string card_id = 2;</code>
   * @param value The cardId to set.
   */
  private void setCardId(
      String value) {
    if (value == null) {
    throw null;
  }

    cardId_ = value;
  }
  /**
   * <code>optional string card_id = 2;</code>
   */
  private void clearCardId() {

    cardId_ = getDefaultInstance().getCardId();
  }
  /**
   * <code>optional string card_id = 2;</code>
   * @param value The bytes for cardId to set.
   */
  private void setCardIdBytes(
      ByteString value) {
    if (value == null) {
    throw null;
  }
    checkByteStringIsUtf8(value);
    cardId_ = value.toStringUtf8();

  }

  public static final int ERROR_FIELD_NUMBER = 3;
  private String error_;
  /**
   * <code>optional string error = 3;</code>
   * @return The error.
   */
  @Override
  public String getError() {
    return error_;
  }
  /**
   * <code>optional string error = 3;</code>
   * @return The bytes for error.
   */
  @Override
  public ByteString
      getErrorBytes() {
    return ByteString.copyFromUtf8(error_);
  }
  /**
   * <code>optional string error = 3;</code>
   * @param value The error to set.
   */
  private void setError(
      String value) {
    if (value == null) {
    throw null;
  }

    error_ = value;
  }
  /**
   * <code>optional string error = 3;</code>
   */
  private void clearError() {

    error_ = getDefaultInstance().getError();
  }
  /**
   * <code>optional string error = 3;</code>
   * @param value The bytes for error to set.
   */
  private void setErrorBytes(
      ByteString value) {
    if (value == null) {
    throw null;
  }
    checkByteStringIsUtf8(value);
    error_ = value.toStringUtf8();

  }

  /**
   * Fields are written in field-number order and only when non-empty; a message with all three
   * fields empty serializes to zero bytes.
   */
  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    if (!channelId_.isEmpty()) {
      output.writeString(1, getChannelId());
    }
    if (!cardId_.isEmpty()) {
      output.writeString(2, getCardId());
    }
    if (!error_.isEmpty()) {
      output.writeString(3, getError());
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 means the size has not been computed yet. Once cached it is never recomputed, so the
    // fields must not change afterwards.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!channelId_.isEmpty()) {
      // For example, channel_id "abc" costs 5 bytes: 1 tag byte, 1 length byte and 3 UTF-8 bytes.
      size += CodedOutputStream
        .computeStringSize(1, getChannelId());
    }
    if (!cardId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(2, getCardId());
    }
    if (!error_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getError());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static OemConversionError parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Every parseFrom overload parses against DEFAULT_INSTANCE and reports malformed input by
    // throwing.
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OemConversionError parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OemConversionError parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OemConversionError parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OemConversionError parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OemConversionError parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static OemConversionError parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first, then exactly that many bytes as one message.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static OemConversionError parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OemConversionError parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OemConversionError parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(OemConversionError prototype) {
    // Starts from the default instance and merges the prototype, so only the prototype's non-empty
    // fields are carried over.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Each setter calls copyOnWrite before writing, so a message already returned from build() is
   * not altered by later calls.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OemConversionError, Builder>
      implements
      OemConversionErrorOrBuilder {
    // Construct using com.google.android.oemtabprovider.OemConversionError.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>optional string channel_id = 1;</code>
     * @return The channelId.
     */
    @Override
    public String getChannelId() {
      return instance.getChannelId();
    }
    /**
     * <code>optional string channel_id = 1;</code>
     * @return The bytes for channelId.
     */
    @Override
    public ByteString
        getChannelIdBytes() {
      return instance.getChannelIdBytes();
    }
    /**
     * <code>optional string channel_id = 1;</code>
     * @param value The channelId to set.
     * @return This builder for chaining.
     */
    public Builder setChannelId(
        String value) {
      copyOnWrite();
      instance.setChannelId(value);
      return this;
    }
    /**
     * <code>optional string channel_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearChannelId() {
      copyOnWrite();
      instance.clearChannelId();
      return this;
    }
    /**
     * <code>optional string channel_id = 1;</code>
     * @param value The bytes for channelId to set.
     * @return This builder for chaining.
     */
    public Builder setChannelIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setChannelIdBytes(value);
      return this;
    }

    /**
     * <code>optional string card_id = 2;</code>
     * @return The cardId.
     */
    @Override
    public String getCardId() {
      return instance.getCardId();
    }
    /**
     * <code>optional string card_id = 2;</code>
     * @return The bytes for cardId.
     */
    @Override
    public ByteString
        getCardIdBytes() {
      return instance.getCardIdBytes();
    }
    /**
     * <code>optional string card_id = 2;</code>
     * @param value The cardId to set.
     * @return This builder for chaining.
     */
    public Builder setCardId(
        String value) {
      copyOnWrite();
      instance.setCardId(value);
      return this;
    }
    /**
     * <code>optional string card_id = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearCardId() {
      copyOnWrite();
      instance.clearCardId();
      return this;
    }
    /**
     * <code>optional string card_id = 2;</code>
     * @param value The bytes for cardId to set.
     * @return This builder for chaining.
     */
    public Builder setCardIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setCardIdBytes(value);
      return this;
    }

    /**
     * <code>optional string error = 3;</code>
     * @return The error.
     */
    @Override
    public String getError() {
      return instance.getError();
    }
    /**
     * <code>optional string error = 3;</code>
     * @return The bytes for error.
     */
    @Override
    public ByteString
        getErrorBytes() {
      return instance.getErrorBytes();
    }
    /**
     * <code>optional string error = 3;</code>
     * @param value The error to set.
     * @return This builder for chaining.
     */
    public Builder setError(
        String value) {
      copyOnWrite();
      instance.setError(value);
      return this;
    }
    /**
     * <code>optional string error = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearError() {
      copyOnWrite();
      instance.clearError();
      return this;
    }
    /**
     * <code>optional string error = 3;</code>
     * @param value The bytes for error to set.
     * @return This builder for chaining.
     */
    public Builder setErrorBytes(
        ByteString value) {
      copyOnWrite();
      instance.setErrorBytes(value);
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
        return new OemConversionError();
      }
      case IS_INITIALIZED: {
        // Returning the default instance rather than null reports the message as initialized,
        // since no field is required.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // There is nothing to freeze: the fields are immutable Strings.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        OemConversionError other = (OemConversionError) arg1;
        // A field counts as present only when non-empty, so merging never replaces a value with an
        // empty string from the other message.
        channelId_ = visitor.visitString(!channelId_.isEmpty(), channelId_,
            !other.channelId_.isEmpty(), other.channelId_);
        cardId_ = visitor.visitString(!cardId_.isEmpty(), cardId_,
            !other.cardId_.isEmpty(), other.cardId_);
        error_ = visitor.visitString(!error_.isEmpty(), error_,
            !other.error_.isEmpty(), other.error_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        try {
          while (!done) {
            // readTag returns 0 at the end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag = field number << 3 | wire type 2 (length-delimited): 10 is field 1, 18 is
              // field 2 and 26 is field 3.
              case 10:
                // A repeated occurrence of a field overwrites the earlier value; invalid UTF-8
                // throws.
                channelId_ = input.readStringRequireUtf8();
                break;
              case 18:
                cardId_ = input.readStringRequireUtf8();
                break;
              case 26:
                error_ = input.readStringRequireUtf8();
                break;
              default:
                // Unknown fields are skipped and dropped. skipField returns false on an end-group
                // tag, which also ends parsing.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The partly filled message is attached to the exception before it is wrapped in a
          // RuntimeException.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          // Plain I/O failures are converted to InvalidProtocolBufferException, so callers see one
          // exception type inside the wrapper.
          throw new RuntimeException(
              new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // After a successful stream merge, control falls through to here. The parsed values stay
        // in this instance; the returned value is the default instance.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked lazy creation: PARSER is volatile, so a parser published by one thread is
        // seen fully built by the others.
        com.google.protobuf.Parser<OemConversionError> parser = PARSER;
        if (parser == null) {
          synchronized (OemConversionError.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<OemConversionError>(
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


  private static final OemConversionError DEFAULT_INSTANCE;
  static {
    // DEFAULT_INSTANCE is assigned before makeImmutable runs, and the clear methods read their
    // reset values from it.
    OemConversionError defaultInstance = new OemConversionError();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  public static OemConversionError getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<OemConversionError> PARSER;

  public static com.google.protobuf.Parser<OemConversionError> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
