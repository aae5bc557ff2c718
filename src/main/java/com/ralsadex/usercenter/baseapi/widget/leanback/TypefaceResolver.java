package com.ralsadex.usercenter.baseapi.widget.leanback;

/**
 * The view state a row keeps for the horizontal grid that shows it: the selected child, restored
 * when the row is bound again.
 */
public class TypefaceResolver extends ChildSelectionHelper {
}
