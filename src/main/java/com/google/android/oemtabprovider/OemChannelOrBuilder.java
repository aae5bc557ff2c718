/*
 * Read accessors shared by a channel message and its builder: id and title as String or
 * ByteString, cards, optional analytics, the three layouts and which layout is set.
 */
package com.google.android.oemtabprovider;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface OemChannelOrBuilder extends
    MessageLiteOrBuilder {

  String getId();
  ByteString
      getIdBytes();

  String getTitle();
  ByteString
      getTitleBytes();

  List<OemCard> 
      getCardsList();
  OemCard getCards(int index);
  int getCardsCount();

  boolean hasAnalytics();
  OemChannelAnalytics getAnalytics();

  OemChannel.BasicLayout getBasicLayout();

  OemChannel.FeatureLayout getFeatureLayout();

  OemChannel.CallToActionLayout getCallToActionLayout();

  public OemChannel.LayoutCase getLayoutCase();
}
