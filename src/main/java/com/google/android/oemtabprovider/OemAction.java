/*
 * Defines an immutable protocol-buffer lite message carrying three UTF-8 strings: a deeplink URL,
 * a package name and a title, numbered 1 to 3. Callers build one through Builder, whose mutators
 * call copyOnWrite and then change the wrapped instance through the private setters. The parseFrom
 * overloads read one back, each delegating to the base class with the shared DEFAULT_INSTANCE. The
 * runtime drives construction, merging and parsing through dynamicMethod, and empty strings count
 * as unset and are not written.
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

public final class OemAction extends
    GeneratedMessageLite<OemAction, OemAction.Builder> implements
    OemActionOrBuilder {
  /**
   * Every field starts as the empty string, so a fresh message reads as all-unset rather than
   * holding nulls.
   */
  private OemAction() {
    deeplinkUrl_ = "";
    packageName_ = "";
    title_ = "";
  }
  public static final int DEEPLINK_URL_FIELD_NUMBER = 1;
  private String deeplinkUrl_;
  @Override
  public String getDeeplinkUrl() {
    return deeplinkUrl_;
  }
  @Override
  public ByteString
      getDeeplinkUrlBytes() {
    // The string is encoded to UTF-8 anew on each call; no byte form is cached.
    return ByteString.copyFromUtf8(deeplinkUrl_);
  }
  private void setDeeplinkUrl(
      String value) {
    // Null is rejected because writeTo and getSerializedSize call isEmpty on this field and would
    // fail on a null.
    if (value == null) {
      throw new NullPointerException();
    }
    
    deeplinkUrl_ = value;
  }
  private void clearDeeplinkUrl() {
    
    // Resetting to the default instance's value restores the empty string, so the field stops
    // being serialized.
    deeplinkUrl_ = getDefaultInstance().getDeeplinkUrl();
  }
  private void setDeeplinkUrlBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Bytes that are not valid UTF-8 cause an exception here instead of being stored as a lossy
    // decode.
    checkByteStringIsUtf8(value);
    deeplinkUrl_ = value.toStringUtf8();
    
  }

  public static final int PACKAGE_NAME_FIELD_NUMBER = 2;
  private String packageName_;
  @Override
  public String getPackageName() {
    return packageName_;
  }
  @Override
  public ByteString
      getPackageNameBytes() {
    return ByteString.copyFromUtf8(packageName_);
  }
  private void setPackageName(
      String value) {
    // The same null rule as the deeplink setter applies to keep isEmpty checks valid.
    if (value == null) {
      throw new NullPointerException();
    }
    
    packageName_ = value;
  }
  private void clearPackageName() {
    
    packageName_ = getDefaultInstance().getPackageName();
  }
  private void setPackageNameBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The same UTF-8 check as for the deeplink bytes applies.
    checkByteStringIsUtf8(value);
    packageName_ = value.toStringUtf8();
    
  }

  public static final int TITLE_FIELD_NUMBER = 3;
  private String title_;
  @Override
  public String getTitle() {
    return title_;
  }
  @Override
  public ByteString
      getTitleBytes() {
    return ByteString.copyFromUtf8(title_);
  }
  private void setTitle(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    title_ = value;
  }
  private void clearTitle() {
    
    title_ = getDefaultInstance().getTitle();
  }
  private void setTitleBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    title_ = value.toStringUtf8();
    
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Fields go out in field-number order and only when non-empty, so a message with all three
    // strings empty serializes to zero bytes.
    if (!deeplinkUrl_.isEmpty()) {
      output.writeString(1, getDeeplinkUrl());
    }
    if (!packageName_.isEmpty()) {
      output.writeString(2, getPackageName());
    }
    if (!title_.isEmpty()) {
      output.writeString(3, getTitle());
    }
  }

  @Override
  public int getSerializedSize() {
    // memoizedSerializedSize holds -1 until first computed; later calls return the stored total
    // without re-measuring.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // Example: with only deeplinkUrl set to "abc", computeStringSize gives one tag byte, one
    // length byte and three data bytes, so size ends as 5.
    size = 0;
    if (!deeplinkUrl_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(1, getDeeplinkUrl());
    }
    if (!packageName_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(2, getPackageName());
    }
    if (!title_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getTitle());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static OemAction parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload passes DEFAULT_INSTANCE to the base class as the template for the
    // message it produces.
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static OemAction parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OemAction parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static OemAction parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OemAction parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static OemAction parseFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OemAction parseDelimitedFrom(InputStream input)
      throws IOException {
    // Delimited variants first read a varint length prefix, which lets several messages share one
    // stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static OemAction parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OemAction parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static OemAction parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the empty default; the prototype overload then merges in the prototype's
    // non-empty fields.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(OemAction prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Wraps one message instance and returns itself from every mutator so calls can be chained.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OemAction, Builder> implements
      OemActionOrBuilder {
    // Construct using com.google.android.oemtabprovider.OemAction.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public String getDeeplinkUrl() {
      // Reads go straight to the wrapped instance without copying it.
      return instance.getDeeplinkUrl();
    }
    @Override
    public ByteString
        getDeeplinkUrlBytes() {
      return instance.getDeeplinkUrlBytes();
    }
    public Builder setDeeplinkUrl(
        String value) {
      // copyOnWrite must come first; without it the builder would change the immutable
      // DEFAULT_INSTANCE it was created from.
      copyOnWrite();
      instance.setDeeplinkUrl(value);
      return this;
    }
    public Builder clearDeeplinkUrl() {
      copyOnWrite();
      instance.clearDeeplinkUrl();
      return this;
    }
    public Builder setDeeplinkUrlBytes(
        ByteString value) {
      copyOnWrite();
      instance.setDeeplinkUrlBytes(value);
      return this;
    }

    @Override
    public String getPackageName() {
      return instance.getPackageName();
    }
    @Override
    public ByteString
        getPackageNameBytes() {
      return instance.getPackageNameBytes();
    }
    public Builder setPackageName(
        String value) {
      copyOnWrite();
      instance.setPackageName(value);
      return this;
    }
    public Builder clearPackageName() {
      copyOnWrite();
      instance.clearPackageName();
      return this;
    }
    public Builder setPackageNameBytes(
        ByteString value) {
      copyOnWrite();
      instance.setPackageNameBytes(value);
      return this;
    }

    @Override
    public String getTitle() {
      return instance.getTitle();
    }
    @Override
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
    public Builder clearTitle() {
      copyOnWrite();
      instance.clearTitle();
      return this;
    }
    public Builder setTitleBytes(
        ByteString value) {
      copyOnWrite();
      instance.setTitleBytes(value);
      return this;
    }
  }
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // The single dispatch point the protobuf runtime uses for new instances, builders, merges,
    // parsing and the parser; any method not listed reaches the UnsupportedOperationException at
    // the end.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new OemAction();
      }
      case IS_INITIALIZED: {
        // A non-null result signals the message is initialized, and with no required fields this
        // one always is.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Only immutable strings are held, so there is nothing further to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        OemAction other = (OemAction) arg1;
        // Each field passes its own value and other's, using non-emptiness as the presence flag,
        // and keeps whatever the visitor returns; a merge thereby takes other's value only where
        // it is non-empty.
        deeplinkUrl_ = visitor.visitString(!deeplinkUrl_.isEmpty(), deeplinkUrl_,
            !other.deeplinkUrl_.isEmpty(), other.deeplinkUrl_);
        packageName_ = visitor.visitString(!packageName_.isEmpty(), packageName_,
            !other.packageName_.isEmpty(), other.packageName_);
        title_ = visitor.visitString(!title_.isEmpty(), title_,
            !other.title_.isEmpty(), other.title_);
        MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        // Reads tags until end of input gives tag 0 or skipField reports an end-group tag.
        while (!done) {
          try {
            // Tags 10, 18 and 26 are the length-delimited fields 1, 2 and 3.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and dropped, not kept on the message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // A field that appears twice ends with the later value, since each read
                // overwrites; invalid UTF-8 fails here as an InvalidProtocolBufferException.
                deeplinkUrl_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                packageName_ = input.readStringRequireUtf8();
                break;
              }
              case 26: {
                title_ = input.readStringRequireUtf8();
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
            // RuntimeException with the partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O failures are first turned into InvalidProtocolBufferException so callers
            // see one error type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      case GET_DEFAULT_INSTANCE: {
        // Reached both directly and by falling through from MERGE_FROM_STREAM once its loop ends.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates the parser at most once across
        // threads.
        if (PARSER == null) {
          synchronized (OemAction.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<OemAction>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final OemAction DEFAULT_INSTANCE;
  static {
    OemAction defaultInstance = new OemAction();
    DEFAULT_INSTANCE = defaultInstance;
    // The default is frozen so it can serve as the shared template for every builder and parse
    // call.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static OemAction getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * volatile, so a parser set inside the synchronized block is seen fully built by threads that
   * skip the lock.
   */
  private static volatile Parser<OemAction> PARSER;

  public static Parser<OemAction> parser() {
    // Goes through the GET_PARSER case, creating the shared parser on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
