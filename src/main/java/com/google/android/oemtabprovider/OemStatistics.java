/*
 * Carries a repeated list of OemConversionError messages as protobuf field 1, written one entry
 * after another in list order. Producers add errors through Builder.addConversionErrors and then
 * build; readers call parseFrom or parser(). The list starts as the shared empty protobuf list and
 * is swapped for a mutable copy on the first add or parsed entry. MAKE_IMMUTABLE freezes it, so a
 * built message's list cannot grow later. Every other protobuf-lite step runs through
 * dynamicMethod.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Immutable message the launcher writes back to the provider: the channels and cards of the tab
 * it could not convert, one OemConversionError each.
 */
public final class OemStatistics extends
    GeneratedMessageLite<
        OemStatistics, OemStatistics.Builder> {
  private OemStatistics() {
    // Starts empty rather than null, so for a message with no errors the count is 0 and writeTo
    // writes nothing.
    conversionErrors_ = emptyProtobufList();
  }
  public static final int CONVERSION_ERRORS_FIELD_NUMBER = 1;
  private Internal.ProtobufList<OemConversionError> conversionErrors_;
  /**
   * <code>repeated .OemConversionError conversion_errors = 1;</code>
   */
  public List<OemConversionError> getConversionErrorsList() {
    // Returns the field itself, not a copy; on a built message it has been frozen by
    // MAKE_IMMUTABLE.
    return conversionErrors_;
  }
  public int getConversionErrorsCount() {
    return conversionErrors_.size();
  }
  public OemConversionError getConversionErrors(int index) {
    // An index outside 0 to count - 1 throws from the list.
    return conversionErrors_.get(index);
  }
  private void addConversionErrors(
      OemConversionError.Builder builderForValue) {
    // An unmodifiable list, such as the shared empty one, is replaced by a mutable copy before the
    // first add.
    if (!conversionErrors_.isModifiable()) {
      conversionErrors_ =
          GeneratedMessageLite.mutableCopy(conversionErrors_);
    }
    // Each call builds the given builder at that moment, so later changes to that builder don't
    // reach this list.
    conversionErrors_.add(builderForValue.build());
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    for (int i = 0; i < conversionErrors_.size(); i++) {
      output.writeMessage(1, conversionErrors_.get(i));
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each entry costs a tag byte, a length varint and its own bytes: an error of 5 bytes adds 1 +
    // 1 + 5 = 7.
    for (int i = 0; i < conversionErrors_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(1, conversionErrors_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static OemStatistics parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OemStatistics, Builder> {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder addConversionErrors(
        OemConversionError.Builder builderForValue) {
      // Copies the shared instance first, so messages built earlier from this Builder keep their
      // list.
      copyOnWrite();
      instance.addConversionErrors(builderForValue);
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
        return new OemStatistics();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        conversionErrors_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        OemStatistics other = (OemStatistics) arg1;
        conversionErrors_ = visitor.visitList(conversionErrors_, other.conversionErrors_);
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
              // 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2. Each occurrence
              // appends one nested error.
              case 10:
                if (!conversionErrors_.isModifiable()) {
                  conversionErrors_ =
                      GeneratedMessageLite.mutableCopy(conversionErrors_);
                }
                conversionErrors_.add(
                    input.readMessage(OemConversionError.parser(), extensionRegistry));
                break;
              default:
                // Unknown fields are skipped; a false return, as for an end-group tag, stops
                // reading.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Failures leave as unchecked exceptions that carry the partly read message.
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
        Parser<OemStatistics> parser = PARSER;
        if (parser == null) {
          // Double-checked locking on the volatile PARSER builds one parser on the first request.
          synchronized (OemStatistics.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<OemStatistics>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final OemStatistics DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new OemStatistics();
    // Freezing the default also freezes its empty list, which is why every add must copy the list
    // first.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static OemStatistics getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<OemStatistics> PARSER;

  public static Parser<OemStatistics> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
