package com.ralsadex.usercenter.activity.userdetails.myactivity;

/**
 * Placeholder row of the "my activities" section: it holds no items and stands in while the
 * activities load or when there are none.
 */
public class EmptyMyActivityRow extends MyActivityRow2 {
}
