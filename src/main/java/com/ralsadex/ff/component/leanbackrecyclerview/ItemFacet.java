package com.ralsadex.ff.component.leanbackrecyclerview;

/**
 * Facet key under which a presenter hands its item settings to the view holders it binds.
 */
public class ItemFacet {
}
