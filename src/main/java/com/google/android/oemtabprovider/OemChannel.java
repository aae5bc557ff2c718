/*
 * Protobuf-lite message for one channel: an id, a title, a list of OemCard, optional analytics,
 * and a oneof layout held as layout_ plus layoutCase_. BasicLayout carries a card size and display
 * options, while FeatureLayout and CallToActionLayout have no fields and only mark which layout
 * applies. Values change only through each Builder, which copies its instance before a change, and
 * the protobuf runtime builds, merges and parses through dynamicMethod. writeTo and
 * getSerializedSize walk the same fields in the same order, and both skip empty strings, unset
 * messages and zero enums.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Immutable message for one row of the tab: an id, a title, its cards, its analytics and one of
 * three layouts (the oneof "layout"; setting one clears the others).
 */
public final class OemChannel extends
    GeneratedMessageLite<OemChannel, OemChannel.Builder> implements
    OemChannelOrBuilder {
  /**
   * cards_ starts as the shared empty list, which cannot be changed; addCards and parsing copy it
   * on the first add.
   */
  private OemChannel() {
    cards_ = emptyProtobufList();
  }

  /**
   * <code>message BasicLayout</code>: the size of the row's cards and how their texts show.
   */
  public static final class BasicLayout extends
      GeneratedMessageLite<BasicLayout, BasicLayout.Builder> {
    /**
     * cardSize_ starts at 0 and displayOptions_ at null, and both mean unset.
     */
    private BasicLayout() {
    }
    /**
     * The constant names are the values the tab text uses.
     */
    public enum CardSize
        implements Internal.EnumLite {
      /**
       * 0 is the default value and is never written out.
       */
      CARD_SIZE_UNSPECIFIED(0),
      SMALL(1),
      MEDIUM(2),
      LARGE(3),
      /**
       * Returned only by getCardSize, for a number that forNumber does not know.
       */
      UNRECOGNIZED(-1),
      ;

      public final int getNumber() {
        return value;
      }

      /**
       * Returns null for any number outside 0 to 3, including -1.
       */
      public static CardSize forNumber(int value) {
        switch (value) {
          case 0: return CARD_SIZE_UNSPECIFIED;
          case 1: return SMALL;
          case 2: return MEDIUM;
          case 3: return LARGE;
          default: return null;
        }
      }

      private final int value;

      private CardSize(int value) {
        this.value = value;
      }
    }

    public static final int CARD_SIZE_FIELD_NUMBER = 1;
    /**
     * Kept as the raw wire number, so an unknown size read from input is kept and written back.
     */
    private int cardSize_;
    /**
     * <code>optional .OemChannel.BasicLayout.CardSize card_size = 1;</code>
     */
    public CardSize getCardSize() {
      CardSize result = CardSize.forNumber(cardSize_);
      // Example: cardSize_ 9 reads as UNRECOGNIZED, and 2 reads as MEDIUM.
      return result == null ? CardSize.UNRECOGNIZED : result;
    }
    private void setCardSize(CardSize value) {
      if (value == null) {
        throw new NullPointerException();
      }

      cardSize_ = value.getNumber();
    }

    public static final int DISPLAY_OPTIONS_FIELD_NUMBER = 2;
    /**
     * null means unset; hasDisplayOptions tests exactly that.
     */
    private OemCardDisplayOptions displayOptions_;
    /**
     * <code>optional .OemCardDisplayOptions display_options = 2;</code>
     */
    public boolean hasDisplayOptions() {
      return displayOptions_ != null;
    }
    public OemCardDisplayOptions getDisplayOptions() {
      // An unset field reads as the shared default instance rather than null, so a caller that
      // must tell set from unset uses hasDisplayOptions.
      return displayOptions_ == null ? OemCardDisplayOptions.getDefaultInstance() : displayOptions_;
    }
    private void setDisplayOptions(
        OemCardDisplayOptions.Builder builderForValue) {
      // build() takes a snapshot, so later changes to the passed Builder do not reach this field.
      displayOptions_ = builderForValue.build();
    }

    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      // Written only when non-zero, as field 1 with tag 8.
      if (cardSize_ != 0) {
        output.writeEnum(1, cardSize_);
      }
      // Display options that are set but empty are still written, as tag 18 with length 0, so
      // hasDisplayOptions survives the round trip.
      if (displayOptions_ != null) {
        output.writeMessage(2, getDisplayOptions());
      }
    }

    @Override
    public int getSerializedSize() {
      // -1 marks a size not yet worked out; later calls reuse the stored value.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (cardSize_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, cardSize_);
      }
      if (displayOptions_ != null) {
        // A nested message costs its tag, a length varint and its body. Display options with both
        // visibilities set have a 4-byte body, giving 1 + 1 + 4 = 6, and with card size MEDIUM the
        // total is 8.
        size += CodedOutputStream
          .computeMessageSize(2, getDisplayOptions());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<BasicLayout, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setCardSize(CardSize value) {
        // Copies the instance first when it was already built, so layouts built earlier keep their
        // values.
        copyOnWrite();
        instance.setCardSize(value);
        return this;
      }

      public Builder setDisplayOptions(
          OemCardDisplayOptions.Builder builderForValue) {
        copyOnWrite();
        instance.setDisplayOptions(builderForValue);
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
          return new BasicLayout();
        }
        case IS_INITIALIZED: {
          // Non-null means initialized; no field here is required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // In a merge, a non-zero card size from the other message replaces this one. Display
          // options set on both sides are merged field by field, and display options set on only
          // one side are kept.
          Visitor visitor = (Visitor) arg0;
          BasicLayout other = (BasicLayout) arg1;
          cardSize_ = visitor.visitInt(cardSize_ != 0, cardSize_,
              other.cardSize_ != 0, other.cardSize_);
          displayOptions_ = visitor.visitMessage(displayOptions_, other.displayOptions_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          // The registry is only passed on to the nested display-options read.
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          try {
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8:
                  cardSize_ = input.readEnum();
                  break;
                case 18: {
                  // A repeated field 2 is merged into the earlier one.
                  OemCardDisplayOptions.Builder subBuilder = null;
                  if (displayOptions_ != null) {
                    subBuilder = displayOptions_.toBuilder();
                  }
                  // readMessage reads one length-prefixed nested message and leaves the stream
                  // just after it.
                  displayOptions_ = input.readMessage(OemCardDisplayOptions.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // Values from the newer record win for fields set in both.
                    subBuilder.mergeFrom(displayOptions_);
                    displayOptions_ = subBuilder.buildPartial();
                  }
                  break;
                }
                default:
                  // Unknown fields are skipped and not stored, so they are not written back out.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly read layout travels with the error as its unfinished message.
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
          Parser<BasicLayout> parser = PARSER;
          // Double-checked locking on the volatile PARSER; the local copy avoids a second volatile
          // read once the parser is set.
          if (parser == null) {
            synchronized (BasicLayout.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<BasicLayout>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      }
      // Operations not listed above are not supported.
      throw new UnsupportedOperationException();
    }

    private static final BasicLayout DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new BasicLayout();
      // Frozen at class load; OemChannel.getBasicLayout returns it when no basic layout is set.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static BasicLayout getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<BasicLayout> PARSER;

    public static Parser<BasicLayout> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * <code>message FeatureLayout</code>: no fields; its presence selects the layout.
   */
  public static final class FeatureLayout extends
      GeneratedMessageLite<FeatureLayout, FeatureLayout.Builder> {
    private FeatureLayout() {
    }

    @Override
    public void writeTo(CodedOutputStream output) {
    }

    @Override
    public int getSerializedSize() {
      return 0;
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<FeatureLayout, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new FeatureLayout();
        case NEW_BUILDER:
          return new Builder();
        case MAKE_IMMUTABLE:
          return null;
        // There is nothing to merge, since the message has no fields.
        case VISIT:
          return this;
        case MERGE_FROM_STREAM:
          // Every field in the input is skipped, and the default instance is returned.
          skipFields((CodedInputStream) arg0, this);
          return DEFAULT_INSTANCE;
        case GET_PARSER:
          // Created lazily without a lock; because the field is volatile, a parser stored by one
          // thread is seen by the others.
          if (PARSER == null) {
            PARSER = new DefaultInstanceBasedParser<FeatureLayout>(DEFAULT_INSTANCE);
          }
          return PARSER;
        // For IS_INITIALIZED, a non-null answer means initialized.
        default:
          // IS_INITIALIZED, GET_DEFAULT_INSTANCE
          return DEFAULT_INSTANCE;
      }
    }

    private static final FeatureLayout DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new FeatureLayout();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static FeatureLayout getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<FeatureLayout> PARSER;

    public static Parser<FeatureLayout> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * <code>message CallToActionLayout</code>: no fields; its presence selects the layout.
   */
  public static final class CallToActionLayout extends
      GeneratedMessageLite<CallToActionLayout, CallToActionLayout.Builder> {
    private CallToActionLayout() {
    }

    @Override
    public void writeTo(CodedOutputStream output) {
    }

    @Override
    public int getSerializedSize() {
      // Like FeatureLayout, this layout costs 2 bytes inside OemChannel: tag 58 and length 0.
      return 0;
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<CallToActionLayout, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new CallToActionLayout();
        case NEW_BUILDER:
          return new Builder();
        case MAKE_IMMUTABLE:
          return null;
        case VISIT:
          return this;
        case MERGE_FROM_STREAM:
          // Fields in the input are dropped, and the shared default instance comes back.
          skipFields((CodedInputStream) arg0, this);
          return DEFAULT_INSTANCE;
        case GET_PARSER:
          if (PARSER == null) {
            // Created lazily without a lock, on the volatile field.
            PARSER = new DefaultInstanceBasedParser<CallToActionLayout>(DEFAULT_INSTANCE);
          }
          return PARSER;
        default:
          // IS_INITIALIZED, GET_DEFAULT_INSTANCE
          return DEFAULT_INSTANCE;
      }
    }

    private static final CallToActionLayout DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CallToActionLayout();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static CallToActionLayout getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<CallToActionLayout> PARSER;

    public static Parser<CallToActionLayout> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Parsing of a message without fields: every field read is skipped, up to the end of input or
   * an end-group tag.
   */
  private static void skipFields(CodedInputStream input, GeneratedMessageLite<?, ?> message) {
    try {
      int tag;
      // All the work sits in the loop condition: each pass reads a tag and skips the bytes of its
      // field.
      while ((tag = input.readTag()) != 0 && input.skipField(tag)) {
      }
    } catch (InvalidProtocolBufferException e) {
      // The error carries the message being parsed as its unfinished message.
      throw new RuntimeException(e.setUnfinishedMessage(message));
    } catch (IOException e) {
      throw new RuntimeException(
          new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(message));
    }
  }

  private int bitField0_;
  /**
   * 0 means no layout; otherwise it holds the field number, 5 to 7, of the member now stored in
   * layout_.
   */
  private int layoutCase_ = 0;
  /**
   * Holds a BasicLayout, FeatureLayout or CallToActionLayout that matches layoutCase_; the getters
   * cast it according to that number.
   */
  private Object layout_;
  /**
   * Which member of the oneof "layout" is set; the numbers are the field numbers.
   */
  public enum LayoutCase
      implements Internal.EnumLite {
    BASIC_LAYOUT(5),
    FEATURE_LAYOUT(6),
    CALL_TO_ACTION_LAYOUT(7),
    LAYOUT_NOT_SET(0);
    private final int value;
    private LayoutCase(int value) {
      this.value = value;
    }

    public static LayoutCase forNumber(int value) {
      switch (value) {
        case 5: return BASIC_LAYOUT;
        case 6: return FEATURE_LAYOUT;
        case 7: return CALL_TO_ACTION_LAYOUT;
        case 0: return LAYOUT_NOT_SET;
        // Returns null for unknown numbers, but this class only ever sets layoutCase_ to 0, 5, 6
        // or 7, so getLayoutCase always gets a constant.
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public LayoutCase
  getLayoutCase() {
    return LayoutCase.forNumber(
        layoutCase_);
  }

  public static final int ID_FIELD_NUMBER = 1;
  /**
   * Empty by default; an empty id is not written, so it reads back the same as unset.
   */
  private String id_ = "";
  /**
   * <code>string id = 1;</code>
   */
  public String getId() {
    return id_;
  }
  public ByteString
      getIdBytes() {
    // Encodes the string to UTF-8 on every call; nothing is cached.
    return ByteString.copyFromUtf8(id_);
  }
  private void setId(
      String value) {
    if (value == null) {
      // Throwing null raises a NullPointerException.
      throw null;
    }

    id_ = value;
  }

  public static final int TITLE_FIELD_NUMBER = 2;
  private String title_ = "";
  /**
   * <code>string title = 2;</code>
   */
  public String getTitle() {
    return title_;
  }
  public ByteString
      getTitleBytes() {
    return ByteString.copyFromUtf8(title_);
  }
  private void setTitle(
      String value) {
    if (value == null) {
      throw null;
    }

    title_ = value;
  }

  public static final int CARDS_FIELD_NUMBER = 3;
  /**
   * The list is made immutable when the message is frozen, so the list of a built message cannot
   * be changed.
   */
  private Internal.ProtobufList<OemCard> cards_;
  /**
   * <code>repeated .OemCard cards = 3;</code>
   */
  public List<OemCard> getCardsList() {
    // Returns the list itself, not a copy; on a built message it is immutable.
    return cards_;
  }
  public int getCardsCount() {
    return cards_.size();
  }
  public OemCard getCards(int index) {
    // An index outside 0 to getCardsCount() - 1 throws IndexOutOfBoundsException.
    return cards_.get(index);
  }
  private void addCards(
      OemCard.Builder builderForValue) {
    // The first add after a freeze copies the list into a modifiable one.
    if (!cards_.isModifiable()) {
      cards_ =
          GeneratedMessageLite.mutableCopy(cards_);
    }
    // Cards keep the order in which they were added, and are written in that order.
    cards_.add(builderForValue.build());
  }

  public static final int ANALYTICS_FIELD_NUMBER = 4;
  private OemChannelAnalytics analytics_;
  /**
   * <code>.OemChannelAnalytics analytics = 4;</code>
   */
  public boolean hasAnalytics() {
    return analytics_ != null;
  }
  public OemChannelAnalytics getAnalytics() {
    // An unset field reads as the default instance, never as null; hasAnalytics tells the two
    // apart.
    return analytics_ == null ? OemChannelAnalytics.getDefaultInstance() : analytics_;
  }
  private void setAnalytics(
      OemChannelAnalytics.Builder builderForValue) {
    analytics_ = builderForValue.build();
  }

  public static final int BASIC_LAYOUT_FIELD_NUMBER = 5;
  /**
   * <code>.OemChannel.BasicLayout basic_layout = 5;</code>
   */
  public boolean hasBasicLayout() {
    // Tested through layoutCase_ alone, since layout_ may hold a message of another layout.
    return layoutCase_ == 5;
  }
  public BasicLayout getBasicLayout() {
    if (layoutCase_ == 5) {
       // layoutCase_ 5 is only ever set together with a BasicLayout in layout_, so the cast
       // matches.
       return (BasicLayout) layout_;
    }
    // When another layout is set, this getter gives the empty default rather than that layout.
    return BasicLayout.getDefaultInstance();
  }
  private void setBasicLayout(
      BasicLayout.Builder builderForValue) {
    // Replaces any layout set before: setBasicLayout after setFeatureLayout leaves layoutCase_ at
    // 5, and the feature layout is gone.
    layout_ = builderForValue.build();
    layoutCase_ = 5;
  }

  public static final int FEATURE_LAYOUT_FIELD_NUMBER = 6;
  /**
   * <code>.OemChannel.FeatureLayout feature_layout = 6;</code>
   */
  public boolean hasFeatureLayout() {
    return layoutCase_ == 6;
  }
  public FeatureLayout getFeatureLayout() {
    if (layoutCase_ == 6) {
       return (FeatureLayout) layout_;
    }
    return FeatureLayout.getDefaultInstance();
  }
  /**
   * Unlike setBasicLayout, this takes the built message itself; null throws.
   */
  private void setFeatureLayout(FeatureLayout value) {
    if (value == null) {
      throw new NullPointerException();
    }
    layout_ = value;
    layoutCase_ = 6;
  }

  public static final int CALL_TO_ACTION_LAYOUT_FIELD_NUMBER = 7;
  /**
   * <code>.OemChannel.CallToActionLayout call_to_action_layout = 7;</code>
   */
  public boolean hasCallToActionLayout() {
    return layoutCase_ == 7;
  }
  public CallToActionLayout getCallToActionLayout() {
    if (layoutCase_ == 7) {
       return (CallToActionLayout) layout_;
    }
    return CallToActionLayout.getDefaultInstance();
  }
  private void setCallToActionLayout(CallToActionLayout value) {
    if (value == null) {
      throw new NullPointerException();
    }
    layout_ = value;
    layoutCase_ = 7;
  }

  /**
   * Empty strings and an unset analytics are not written; the set layout is written even when
   * it has no fields, so the layout survives a round trip.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (!id_.isEmpty()) {
      output.writeString(1, getId());
    }
    if (!title_.isEmpty()) {
      output.writeString(2, getTitle());
    }
    // Each card is its own tag-26 record; an empty list writes nothing.
    for (int i = 0; i < cards_.size(); i++) {
      output.writeMessage(3, cards_.get(i));
    }
    if (analytics_ != null) {
      output.writeMessage(4, getAnalytics());
    }
    // At most one of these three blocks runs, since layoutCase_ holds a single number.
    if (layoutCase_ == 5) {
      output.writeMessage(5, (BasicLayout) layout_);
    }
    if (layoutCase_ == 6) {
      output.writeMessage(6, (FeatureLayout) layout_);
    }
    if (layoutCase_ == 7) {
      output.writeMessage(7, (CallToActionLayout) layout_);
    }
  }

  public int getSerializedSize() {
    // -1 means not yet computed; the value is stored because a built message does not change.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Must match writeTo field for field, since the runtime sizes its output from this value.
    // Example: id "ab" costs 1 + 1 + 2 = 4 bytes, and a FeatureLayout adds 2, giving 6.
    if (!id_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(1, getId());
    }
    if (!title_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(2, getTitle());
    }
    for (int i = 0; i < cards_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(3, cards_.get(i));
    }
    if (analytics_ != null) {
      size += CodedOutputStream
        .computeMessageSize(4, getAnalytics());
    }
    if (layoutCase_ == 5) {
      size += CodedOutputStream
        .computeMessageSize(5, (BasicLayout) layout_);
    }
    if (layoutCase_ == 6) {
      size += CodedOutputStream
        .computeMessageSize(6, (FeatureLayout) layout_);
    }
    if (layoutCase_ == 7) {
      size += CodedOutputStream
        .computeMessageSize(7, (CallToActionLayout) layout_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Every mutator calls copyOnWrite first, so messages already built keep their contents.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OemChannel, Builder> implements
      OemChannelOrBuilder {
    /**
     * A new Builder starts from the default instance: empty strings, no cards and no layout.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public LayoutCase
        getLayoutCase() {
      // Reads go straight to the current instance; only changes copy it first.
      return instance.getLayoutCase();
    }

    public String getId() {
      return instance.getId();
    }
    public ByteString
        getIdBytes() {
      return instance.getIdBytes();
    }
    public Builder setId(
        String value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }

    public String getTitle() {
      return instance.getTitle();
    }
    public ByteString
        getTitleBytes() {
      return instance.getTitleBytes();
    }
    public Builder setTitle(
        String value) {
      copyOnWrite();
      instance.setTitle(value);
      return this;
    }

    public List<OemCard> getCardsList() {
      // A read-only view; cards can be added only through addCards.
      return Collections.unmodifiableList(
          instance.getCardsList());
    }
    public int getCardsCount() {
      return instance.getCardsCount();
    }
    public OemCard getCards(int index) {
      return instance.getCards(index);
    }
    public Builder addCards(
        OemCard.Builder builderForValue) {
      // copyOnWrite runs first, so a list already handed out by a built message stays as it was.
      copyOnWrite();
      instance.addCards(builderForValue);
      return this;
    }

    public boolean hasAnalytics() {
      return instance.hasAnalytics();
    }
    public OemChannelAnalytics getAnalytics() {
      return instance.getAnalytics();
    }
    public Builder setAnalytics(
        OemChannelAnalytics.Builder builderForValue) {
      copyOnWrite();
      instance.setAnalytics(builderForValue);
      return this;
    }

    public BasicLayout getBasicLayout() {
      return instance.getBasicLayout();
    }
    public Builder setBasicLayout(
        BasicLayout.Builder builderForValue) {
      copyOnWrite();
      // Clears whichever other layout was set before.
      instance.setBasicLayout(builderForValue);
      return this;
    }

    public FeatureLayout getFeatureLayout() {
      return instance.getFeatureLayout();
    }
    public Builder setFeatureLayout(FeatureLayout value) {
      copyOnWrite();
      instance.setFeatureLayout(value);
      return this;
    }

    public CallToActionLayout getCallToActionLayout() {
      return instance.getCallToActionLayout();
    }
    public Builder setCallToActionLayout(CallToActionLayout value) {
      copyOnWrite();
      instance.setCallToActionLayout(value);
      return this;
    }
  }
  // Handles the operations the protobuf-lite runtime requests (building, merging, parsing).
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // The runtime asks for one operation per call; arg0 and arg1 mean different things for each
    // operation.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new OemChannel();
      }
      case IS_INITIALIZED: {
        // Non-null means initialized; nothing here is required.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Only the card list needs freezing, since the nested messages were frozen when they were
        // built or parsed.
        cards_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        OemChannel other = (OemChannel) arg1;
        // A merge keeps this id unless the other message's id is non-empty: "a" merged with ""
        // stays "a", and merged with "b" becomes "b".
        id_ = visitor.visitString(!id_.isEmpty(), id_,
            !other.id_.isEmpty(), other.id_);
        title_ = visitor.visitString(!title_.isEmpty(), title_,
            !other.title_.isEmpty(), other.title_);
        // In a merge, the other message's cards are appended after this message's own cards.
        cards_= visitor.visitList(cards_, other.cards_);
        // Analytics set on both sides are merged; analytics set on only one side are kept.
        analytics_ = visitor.visitMessage(analytics_, other.analytics_);
        switch (other.getLayoutCase()) {
          case BASIC_LAYOUT: {
            // The same layout on both sides merges the two messages; otherwise the other message's
            // layout replaces this one.
            layout_ = visitor.visitOneofMessage(
                layoutCase_ == 5,
                layout_,
                other.layout_);
            break;
          }
          case FEATURE_LAYOUT: {
            layout_ = visitor.visitOneofMessage(
                layoutCase_ == 6,
                layout_,
                other.layout_);
            break;
          }
          case CALL_TO_ACTION_LAYOUT: {
            layout_ = visitor.visitOneofMessage(
                layoutCase_ == 7,
                layout_,
                other.layout_);
            break;
          }
          case LAYOUT_NOT_SET: {
            // The other message has no layout, so this message's layout is kept.
            visitor.visitOneofNotSet(layoutCase_ != 0);
            break;
          }
        }
        // The visitor calls change only layout_, so for a merge layoutCase_ is copied here as
        // well: a basic layout merged with another message's feature layout ends with layoutCase_
        // 6.
        if (visitor == MergeFromVisitor
            .INSTANCE) {
          if (other.layoutCase_ != 0) {
            layoutCase_ = other.layoutCase_;
          }
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          // Runs until tag 0 at the end of input, or until an end-group tag.
          while (!done) {
            // Fields 1 to 7 are all length-delimited: tags 10, 18, ... 58.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // The default branch comes first, but Java matches cases by value, not by their
              // order.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // Input that is not valid UTF-8 throws InvalidProtocolBufferException.
                id_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                title_ = input.readStringRequireUtf8();
                break;
              }
              case 26: {
                if (!cards_.isModifiable()) {
                  cards_ =
                      GeneratedMessageLite.mutableCopy(cards_);
                }
                // Each record adds one card, so the cards come out in stream order.
                cards_.add(
                    input.readMessage(OemCard.parser(), extensionRegistry));
                break;
              }
              case 34: {
                OemChannelAnalytics.Builder subBuilder = null;
                // A second analytics record is merged into the first, with the newer values
                // winning where both are set.
                if (analytics_ != null) {
                  subBuilder = analytics_.toBuilder();
                }
                analytics_ = input.readMessage(OemChannelAnalytics.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(analytics_);
                  analytics_ = subBuilder.buildPartial();
                }
                break;
              }
              case 42: {
                BasicLayout.Builder subBuilder = null;
                // Merges only when the current layout is also basic; any other layout is replaced.
                if (layoutCase_ == 5) {
                  subBuilder = ((BasicLayout) layout_).toBuilder();
                }
                layout_ = input.readMessage(BasicLayout.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((BasicLayout) layout_);
                  layout_ = subBuilder.buildPartial();
                }
                layoutCase_ = 5;
                break;
              }
              case 50: {
                // No merge is needed because these layouts have no fields, so the last one read
                // wins the oneof.
                layout_ = input.readMessage(FeatureLayout.parser(), extensionRegistry);
                layoutCase_ = 6;
                break;
              }
              case 58: {
                layout_ = input.readMessage(CallToActionLayout.parser(), extensionRegistry);
                layoutCase_ = 7;
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The partly read channel travels with the error as its unfinished message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the second test inside the lock stops two threads from each
        // storing a parser.
        if (PARSER == null) {    synchronized (OemChannel.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<OemChannel>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final OemChannel DEFAULT_INSTANCE;
  static {
    // Built and frozen at class load; newBuilder and every new Builder start from it.
    DEFAULT_INSTANCE = new OemChannel();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static OemChannel getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<OemChannel> PARSER;

  public static Parser<OemChannel> parser() {
    // Goes through getParserForType to the GET_PARSER case.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
