/*
 * A protobuf-lite message holding a protocol version, an expiration time in UTC milliseconds and a
 * repeated list of OemChannel rows. Every setter on the message is private, so outside code
 * changes values only through the nested Builder. Each Builder mutator first calls copyOnWrite and
 * then the matching private method. writeTo and getSerializedSize follow the same rules for
 * skipping fields. Parsing enters dynamicMethod's MERGE_FROM_STREAM case, and a frozen
 * DEFAULT_INSTANCE seeds builders, parsers and the static parse helpers.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public  final class OemChannelGroup extends
    GeneratedMessageLite<OemChannelGroup, OemChannelGroup.Builder> implements
    OemChannelGroupOrBuilder {
  private int bitField0_;
  private OemChannelGroup() {
    // Starts on the shared empty list, so a new message holds no list of its own until a row is
    // first written.
    rows_ = emptyProtobufList();
  }
  public static final int PROTOCOL_VERSION_FIELD_NUMBER = 1;
  private int protocolVersion_;
  public int getProtocolVersion() {
    return protocolVersion_;
  }
  private void setProtocolVersion(int value) {
    
    protocolVersion_ = value;
  }
  private void clearProtocolVersion() {
    
    // Zero is the proto3 default, so after clearing, writeTo and getSerializedSize leave field 1
    // out entirely.
    protocolVersion_ = 0;
  }

  public static final int EXPIRATION_TIME_UTC_MILLIS_FIELD_NUMBER = 2;
  private long expirationTimeUtcMillis_;
  public long getExpirationTimeUtcMillis() {
    return expirationTimeUtcMillis_;
  }
  private void setExpirationTimeUtcMillis(long value) {
    
    expirationTimeUtcMillis_ = value;
  }
  private void clearExpirationTimeUtcMillis() {
    
    expirationTimeUtcMillis_ = 0L;
  }

  public static final int ROWS_FIELD_NUMBER = 3;
  private Internal.ProtobufList<OemChannel> rows_;
  public List<OemChannel> getRowsList() {
    return rows_;
  }
  public List<? extends OemChannelOrBuilder> 
      getRowsOrBuilderList() {
    return rows_;
  }
  public int getRowsCount() {
    return rows_.size();
  }
  public OemChannel getRows(int index) {
    return rows_.get(index);
  }
  public OemChannelOrBuilder getRowsOrBuilder(
      int index) {
    return rows_.get(index);
  }
  /**
   * Lists that come from DEFAULT_INSTANCE, clearRows or a frozen message cannot be modified. A
   * mutable copy is swapped in before any change so that a frozen, possibly shared list is never
   * altered.
   */
  private void ensureRowsIsMutable() {
    if (!rows_.isModifiable()) {
      rows_ =
          GeneratedMessageLite.mutableCopy(rows_);
     }
  }

  private void setRows(
      int index, OemChannel value) {
    // Null is rejected before the list is copied or touched, so a failed call leaves rows_ as it
    // was.
    if (value == null) {
      throw new NullPointerException();
    }
    ensureRowsIsMutable();
    rows_.set(index, value);
  }
  private void setRows(
      int index, OemChannel.Builder builderForValue) {
    // Stores the built OemChannel message, not the builder itself.
    ensureRowsIsMutable();
    rows_.set(index, builderForValue.build());
  }
  private void addRows(OemChannel value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureRowsIsMutable();
    rows_.add(value);
  }
  private void addRows(
      int index, OemChannel value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureRowsIsMutable();
    rows_.add(index, value);
  }
  private void addRows(
      OemChannel.Builder builderForValue) {
    ensureRowsIsMutable();
    rows_.add(builderForValue.build());
  }
  private void addRows(
      int index, OemChannel.Builder builderForValue) {
    ensureRowsIsMutable();
    rows_.add(index, builderForValue.build());
  }
  private void addAllRows(
      Iterable<? extends OemChannel> values) {
    ensureRowsIsMutable();
    AbstractMessageLite.addAll(
        values, rows_);
  }
  private void clearRows() {
    // Clears by swapping in the shared empty list rather than clearing in place, so a list that
    // may be frozen is never mutated.
    rows_ = emptyProtobufList();
  }
  private void removeRows(int index) {
    ensureRowsIsMutable();
    rows_.remove(index);
  }

  /**
   * Zero scalars are omitted. Each row is written as its own length-delimited field 3, in list
   * order. Example: version 2, expiry 0 and no rows produce only tag byte 8 followed by value 2,
   * which is two bytes.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (protocolVersion_ != 0) {
      output.writeInt32(1, protocolVersion_);
    }
    if (expirationTimeUtcMillis_ != 0L) {
      output.writeInt64(2, expirationTimeUtcMillis_);
    }
    for (int i = 0; i < rows_.size(); i++) {
      output.writeMessage(3, rows_.get(i));
    }
  }

  public int getSerializedSize() {
    // -1 means the size has not been computed yet. The cached value is reused on every later call,
    // so it must follow the same skip rules as writeTo.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (protocolVersion_ != 0) {
      // Example: protocolVersion 1 adds computeInt32Size(1, 1) = 2, one tag byte and one value
      // byte.
      size += CodedOutputStream
        .computeInt32Size(1, protocolVersion_);
    }
    if (expirationTimeUtcMillis_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, expirationTimeUtcMillis_);
    }
    for (int i = 0; i < rows_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(3, rows_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static OemChannelGroup parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload hands DEFAULT_INSTANCE to the inherited static helper as the
    // prototype. The work ends in dynamicMethod's MERGE_FROM_STREAM case, and malformed bytes
    // raise InvalidProtocolBufferException.
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OemChannelGroup parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OemChannelGroup parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OemChannelGroup parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OemChannelGroup parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OemChannelGroup parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OemChannelGroup parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix, then parses exactly that many bytes as one message, so several
    // messages can share one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static OemChannelGroup parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OemChannelGroup parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OemChannelGroup parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from a copy of the all-default instance. The overload below merges the prototype's
    // non-default fields and rows on top of it.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(OemChannelGroup prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * The builder edits a private instance. copyOnWrite before each change keeps messages already
   * returned by build() unchanged.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OemChannelGroup, Builder> implements
      OemChannelGroupOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public int getProtocolVersion() {
      return instance.getProtocolVersion();
    }
    public Builder setProtocolVersion(int value) {
      copyOnWrite();
      instance.setProtocolVersion(value);
      return this;
    }
    public Builder clearProtocolVersion() {
      copyOnWrite();
      instance.clearProtocolVersion();
      return this;
    }

    public long getExpirationTimeUtcMillis() {
      return instance.getExpirationTimeUtcMillis();
    }
    public Builder setExpirationTimeUtcMillis(long value) {
      copyOnWrite();
      instance.setExpirationTimeUtcMillis(value);
      return this;
    }
    public Builder clearExpirationTimeUtcMillis() {
      copyOnWrite();
      instance.clearExpirationTimeUtcMillis();
      return this;
    }

    public List<OemChannel> getRowsList() {
      // Wrapped so callers cannot edit the list directly and skip copyOnWrite.
      return Collections.unmodifiableList(
          instance.getRowsList());
    }
    public int getRowsCount() {
      return instance.getRowsCount();
    }
    public OemChannel getRows(int index) {
      return instance.getRows(index);
    }
    public Builder setRows(
        int index, OemChannel value) {
      copyOnWrite();
      instance.setRows(index, value);
      return this;
    }
    public Builder setRows(
        int index, OemChannel.Builder builderForValue) {
      copyOnWrite();
      instance.setRows(index, builderForValue);
      return this;
    }
    public Builder addRows(OemChannel value) {
      copyOnWrite();
      instance.addRows(value);
      return this;
    }
    public Builder addRows(
        int index, OemChannel value) {
      copyOnWrite();
      instance.addRows(index, value);
      return this;
    }
    public Builder addRows(
        OemChannel.Builder builderForValue) {
      copyOnWrite();
      instance.addRows(builderForValue);
      return this;
    }
    public Builder addRows(
        int index, OemChannel.Builder builderForValue) {
      copyOnWrite();
      instance.addRows(index, builderForValue);
      return this;
    }
    public Builder addAllRows(
        Iterable<? extends OemChannel> values) {
      copyOnWrite();
      instance.addAllRows(values);
      return this;
    }
    public Builder clearRows() {
      copyOnWrite();
      instance.clearRows();
      return this;
    }
    public Builder removeRows(int index) {
      copyOnWrite();
      instance.removeRows(index);
      return this;
    }

  }
  // Handles the operations the protobuf-lite runtime requests (building, merging, parsing).
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // Dispatch point through which the protobuf-lite runtime creates, freezes, merges and parses
    // this type.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new OemChannelGroup();
      }
      case IS_INITIALIZED: {
        // A non-null result means initialized. The message has no required fields, so this case
        // never reports failure.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the rows list. Any later write then goes through mutableCopy first, as
        // ensureRowsIsMutable does.
        rows_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        OemChannelGroup other = (OemChannelGroup) arg1;
        // Under merging, the other message's value replaces this one only when it is non-zero.
        // Example: this is 3 and other is 0, so the result stays 3; if other is 5, the result
        // becomes 5.
        protocolVersion_ = visitor.visitInt(protocolVersion_ != 0, protocolVersion_,
            other.protocolVersion_ != 0, other.protocolVersion_);
        expirationTimeUtcMillis_ = visitor.visitLong(expirationTimeUtcMillis_ != 0, expirationTimeUtcMillis_,
            other.expirationTimeUtcMillis_ != 0, other.expirationTimeUtcMillis_);
        // Under merging, the other message's rows are appended after this message's rows.
        rows_= visitor.visitList(rows_, other.rows_);
        if (visitor == MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag is the field number shifted left by 3, ORed with the wire type. So 8 is field
            // 1 as a varint, 16 is field 2 as a varint, 26 is field 3 length-delimited, and 0
            // marks the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {

                // If field 1 appears more than once, the last value read wins.
                protocolVersion_ = input.readInt32();
                break;
              }
              case 16: {

                expirationTimeUtcMillis_ = input.readInt64();
                break;
              }
              case 26: {
                // Same copy-before-write rule as ensureRowsIsMutable, inlined here. A list that
                // was frozen or shared is replaced before the parsed row is added.
                if (!rows_.isModifiable()) {
                  rows_ =
                      GeneratedMessageLite.mutableCopy(rows_);
                }
                rows_.add(
                    input.readMessage(OemChannel.parser(), extensionRegistry));
                break;
              }
              default: {
                // Fields with unknown tags are skipped, so input with extra fields still parses. A
                // false result from skipField ends this message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // dynamicMethod cannot throw checked exceptions, so the error is wrapped. The partly
          // filled message stays attached through setUnfinishedMessage.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // MERGE_FROM_STREAM has no return of its own. After a parse finishes, control falls through
      // to here and returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked lazy creation. PARSER is volatile, so other threads see a fully built
        // parser, and only one thread constructs it.
        if (PARSER == null) {    synchronized (OemChannelGroup.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<OemChannelGroup>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Any method kind not handled above is rejected.
    throw new UnsupportedOperationException();
  }


  private static final OemChannelGroup DEFAULT_INSTANCE;
  static {
    // Built once and frozen at class load. It is shared by newBuilder, the parse helpers and
    // getDefaultInstance, so it must never be mutated.
    DEFAULT_INSTANCE = new OemChannelGroup();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static OemChannelGroup getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<OemChannelGroup> PARSER;

  public static Parser<OemChannelGroup> parser() {
    // getParserForType reaches the GET_PARSER case, which creates the parser on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
