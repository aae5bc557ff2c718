/*
 * Holds one enum field that says which kind of channel row a record describes, sent as protobuf
 * field 1. Callers get a Builder from newBuilder, set the type and build, and the Builder copies
 * the shared default instance before its first change. writeTo and getSerializedSize emit the
 * field only when it is not 0. Parsing, freezing and parser lookup all go through dynamicMethod,
 * which the protobuf-lite base class calls with a MethodToInvoke for each step.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Immutable message telling the launcher's analytics what kind of row a channel is.
 */
public final class OemChannelAnalytics extends
    GeneratedMessageLite<
        OemChannelAnalytics, OemChannelAnalytics.Builder> {
  private OemChannelAnalytics() {
  }
  /**
   * The kind of row. The constant names are the values the tab text uses.
   */
  public enum ChannelType
      implements Internal.EnumLite {
    CHANNEL_TYPE_UNSPECIFIED(0),
    APPS(1),
    CONTENT(2),
    PROMOTION(3),
    /**
     * Has no wire value of its own: getChannelType returns it when the stored number matches none
     * of 0 to 3.
     */
    UNRECOGNIZED(-1),
    ;

    public final int getNumber() {
      return value;
    }

    /**
     * Gives null, not UNRECOGNIZED, for any other number, such as -1 or 4; getChannelType turns
     * that null into UNRECOGNIZED.
     */
    public static ChannelType forNumber(int value) {
      switch (value) {
        case 0: return CHANNEL_TYPE_UNSPECIFIED;
        case 1: return APPS;
        case 2: return CONTENT;
        case 3: return PROMOTION;
        default: return null;
      }
    }

    private final int value;

    private ChannelType(int value) {
      this.value = value;
    }
  }

  public static final int CHANNEL_TYPE_FIELD_NUMBER = 1;
  /**
   * Kept as the raw wire number rather than the enum, so an unknown number such as 7 read from a
   * stream is written back as 7.
   */
  private int channelType_;
  /**
   * <code>optional .OemChannelAnalytics.ChannelType channel_type = 1;</code>
   */
  public ChannelType getChannelType() {
    ChannelType result = ChannelType.forNumber(channelType_);
    return result == null ? ChannelType.UNRECOGNIZED : result;
  }
  private void setChannelType(ChannelType value) {
    if (value == null) {
      throw new NullPointerException();
    }

    channelType_ = value.getNumber();
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Field 1 is left out entirely when it holds 0 (CHANNEL_TYPE_UNSPECIFIED), so an unspecified
    // message serializes to zero bytes.
    if (channelType_ != 0) {
      output.writeEnum(1, channelType_);
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed. For CONTENT the result is 2: one tag byte plus one varint
    // byte for the value 2.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (channelType_ != 0) {
      size += CodedOutputStream
        .computeEnumSize(1, channelType_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OemChannelAnalytics, Builder> {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setChannelType(ChannelType value) {
      copyOnWrite();
      instance.setChannelType(value);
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
        return new OemChannelAnalytics();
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
        OemChannelAnalytics other = (OemChannelAnalytics) arg1;
        // The visitor is told, for each side, whether it holds a non-default value, and it returns
        // the value to keep.
        channelType_ = visitor.visitInt(channelType_ != 0, channelType_,
            other.channelType_ != 0, other.channelType_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        boolean done = false;
        try {
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // 8 is field 1 with wire type 0 (varint): 1 << 3 | 0.
              case 8:
                channelType_ = input.readEnum();
                break;
              default:
                // Unknown fields are skipped; skipField returns false on an end-group tag, which
                // ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Errors leave the loop as unchecked exceptions that carry the partly filled message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<OemChannelAnalytics> parser = PARSER;
        if (parser == null) {
          // Double-checked locking on the volatile PARSER makes one shared parser, built on the
          // first request.
          synchronized (OemChannelAnalytics.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<OemChannelAnalytics>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final OemChannelAnalytics DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new OemChannelAnalytics();
    // Freezing the default instance lets newBuilder and every Builder start from it without
    // copying until a setter runs.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static OemChannelAnalytics getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<OemChannelAnalytics> PARSER;

  public static Parser<OemChannelAnalytics> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
