/*
 * A MyActivityRow built with a null first argument and an empty list, whose exposure report does
 * nothing.
 */
package com.ralsadex.usercenter.activity.userdetails.myactivity;

import com.ralsadex.usercenter.baseapi.widget.leanback.RowCallback;

import java.util.ArrayList;

public class MyActivityRow2 extends MyActivityRow implements RowCallback {

    public MyActivityRow2() {
        super(null, new ArrayList<>());
    }

    @Override
    public void reportExposure() {
    }

}
