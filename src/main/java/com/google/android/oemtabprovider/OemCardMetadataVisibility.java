/*
 * Visibility of a card's text, with wire numbers 0 to 3; UNRECOGNIZED, numbered -1, stands for any
 * number the enum does not list.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.Internal;

/**
 * When a card's title or subtitle is shown. The constant names are the values the tab text uses.
 */
public enum OemCardMetadataVisibility
    implements Internal.EnumLite {
  METADATA_VISIBILITY_UNSPECIFIED(0),
  VISIBLE(1),
  VISIBLE_ON_FOCUS(2),
  HIDDEN(3),
  /**
   * forNumber never returns this constant, and forNumber(-1) gives null.
   */
  UNRECOGNIZED(-1),
  ;

  public final int getNumber() {
    return value;
  }

  /**
   * null for a number this enum does not know; getters map that to UNRECOGNIZED.
   */
  public static OemCardMetadataVisibility forNumber(int value) {
    switch (value) {
      case 0: return METADATA_VISIBILITY_UNSPECIFIED;
      case 1: return VISIBLE;
      case 2: return VISIBLE_ON_FOCUS;
      case 3: return HIDDEN;
      default: return null;
    }
  }

  private final int value;

  private OemCardMetadataVisibility(int value) {
    this.value = value;
  }
}
