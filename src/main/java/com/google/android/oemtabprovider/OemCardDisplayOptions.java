/*
 * Protobuf-lite message with two enum fields kept as raw ints, where 0 means unspecified. Values
 * change only through Builder, which copies its instance before each change, and the protobuf
 * runtime drives building, merging and parsing through dynamicMethod. writeTo and
 * getSerializedSize skip the same zero fields, because the runtime sizes its output from
 * getSerializedSize. Unknown field numbers in the input are skipped and lost, while unknown enum
 * numbers are kept.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Immutable message with the visibility of a card's title and subtitle. The enums are kept as
 * their numbers, so a number this build does not know survives a round trip.
 */
public final class OemCardDisplayOptions extends
    GeneratedMessageLite<
        OemCardDisplayOptions, OemCardDisplayOptions.Builder> {
  /**
   * Both fields start at 0, METADATA_VISIBILITY_UNSPECIFIED, which is also what an unset field
   * reads as.
   */
  private OemCardDisplayOptions() {
  }
  public static final int CARD_TITLE_VISIBILITY_FIELD_NUMBER = 1;
  private int cardTitleVisibility_;
  /**
   * <code>optional .OemCardMetadataVisibility card_title_visibility = 1;</code>
   */
  public OemCardMetadataVisibility getCardTitleVisibility() {
    // A number outside 0 to 3, such as 7 read from the wire, reads as UNRECOGNIZED, while 7 itself
    // stays in the field and is written back out.
    OemCardMetadataVisibility result = OemCardMetadataVisibility.forNumber(cardTitleVisibility_);
    return result == null ? OemCardMetadataVisibility.UNRECOGNIZED : result;
  }
  /**
   * Private, so only the Builder calls it, after copyOnWrite; messages already built keep their
   * values.
   */
  private void setCardTitleVisibility(OemCardMetadataVisibility value) {
    if (value == null) {
      throw new NullPointerException();
    }

    cardTitleVisibility_ = value.getNumber();
  }

  public static final int CARD_SUBTITLE_VISIBILITY_FIELD_NUMBER = 2;
  private int cardSubtitleVisibility_;
  /**
   * <code>optional .OemCardMetadataVisibility card_subtitle_visibility = 2;</code>
   */
  public OemCardMetadataVisibility getCardSubtitleVisibility() {
    OemCardMetadataVisibility result = OemCardMetadataVisibility.forNumber(cardSubtitleVisibility_);
    return result == null ? OemCardMetadataVisibility.UNRECOGNIZED : result;
  }
  private void setCardSubtitleVisibility(OemCardMetadataVisibility value) {
    if (value == null) {
      throw new NullPointerException();
    }

    cardSubtitleVisibility_ = value.getNumber();
  }

  /**
   * The unspecified value (0) is not written.
   */
  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // 0 is skipped, so an explicit METADATA_VISIBILITY_UNSPECIFIED and an unset field produce the
    // same bytes: none.
    if (cardTitleVisibility_ != 0) {
      output.writeEnum(1, cardTitleVisibility_);
    }
    if (cardSubtitleVisibility_ != 0) {
      output.writeEnum(2, cardSubtitleVisibility_);
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 means the size has not been worked out yet; once worked out, it is stored because a built
    // message does not change.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (cardTitleVisibility_ != 0) {
      // Each set field costs one tag byte plus the varint of its value: VISIBLE_ON_FOCUS in both
      // fields gives 2 + 2 = 4 bytes.
      size += CodedOutputStream
        .computeEnumSize(1, cardTitleVisibility_);
    }
    if (cardSubtitleVisibility_ != 0) {
      size += CodedOutputStream
        .computeEnumSize(2, cardSubtitleVisibility_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() {
    // toBuilder on the default instance gives a Builder, made through NEW_BUILDER, that starts
    // with every field at 0.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OemCardDisplayOptions, Builder> {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setCardTitleVisibility(OemCardMetadataVisibility value) {
      // copyOnWrite copies the instance first if it was already built, so messages built earlier
      // from this Builder keep their values.
      copyOnWrite();
      instance.setCardTitleVisibility(value);
      return this;
    }

    public Builder setCardSubtitleVisibility(OemCardMetadataVisibility value) {
      copyOnWrite();
      instance.setCardSubtitleVisibility(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // The runtime asks for one operation per call; what arg0 and arg1 hold depends on the
    // operation.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new OemCardDisplayOptions();
      }
      case IS_INITIALIZED: {
        // A non-null answer means the message is initialized, and with no required fields that is
        // always so.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // The message has only int fields, so there is nothing to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        OemCardDisplayOptions other = (OemCardDisplayOptions) arg1;
        // In a merge, visitInt takes the other message's value only if it is non-zero: this 1 with
        // other 0 keeps 1, and with other 3 becomes 3.
        cardTitleVisibility_ = visitor.visitInt(cardTitleVisibility_ != 0, cardTitleVisibility_,
            other.cardTitleVisibility_ != 0, other.cardTitleVisibility_);
        cardSubtitleVisibility_ = visitor.visitInt(cardSubtitleVisibility_ != 0, cardSubtitleVisibility_,
            other.cardSubtitleVisibility_ != 0, other.cardSubtitleVisibility_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        boolean done = false;
        try {
          while (!done) {
            // 8 is field 1 varint, 16 is field 2 varint.
            int tag = input.readTag();
            switch (tag) {
              // Tag 0 means the input has ended.
              case 0:
                done = true;
                break;
              case 8:
                // A field seen twice keeps the last value read.
                cardTitleVisibility_ = input.readEnum();
                break;
              case 16:
                cardSubtitleVisibility_ = input.readEnum();
                break;
              default:
                // Other tags are skipped without being stored; skipField returns false at an
                // end-group tag, which also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The error carries this partly filled message as its unfinished message.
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
        // Double-checked locking on the volatile PARSER creates one parser for the class; once it
        // is set, later calls skip the lock.
        Parser<OemCardDisplayOptions> parser = PARSER;
        if (parser == null) {
          synchronized (OemCardDisplayOptions.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<OemCardDisplayOptions>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
    }
    // Operations not listed above are not supported by this message.
    throw new UnsupportedOperationException();
  }


  private static final OemCardDisplayOptions DEFAULT_INSTANCE;
  static {
    // The default instance is frozen at class load; newBuilder starts from it, and
    // BasicLayout.getDisplayOptions returns it for an unset field.
    DEFAULT_INSTANCE = new OemCardDisplayOptions();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static OemCardDisplayOptions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<OemCardDisplayOptions> PARSER;

  public static Parser<OemCardDisplayOptions> parser() {
    // getParserForType reaches the GET_PARSER case above.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
