/*
 * A row holding one banner, built by createRows for each banner of a type-2 column; its exposure
 * is that banner's exposure.
 */
package com.ralsadex.usercenter.activity.userdetails.myactivity;

import com.ralsadex.usercenter.baseapi.widget.leanback.RowCallback;

import java.util.List;

public class MyActivitySingleRow extends MyActivityRow implements RowCallback {
    public MyActivitySingleRow(String title, List<MyActivityItemVO> items) {
        super(title, items);
    }

    @Override
    public void reportExposure() {
        // An empty item list reports nothing.
        if (!getItems().isEmpty()) {
            MyActivityItemVO myActivityItemVO = getItems().get(0);
            myActivityItemVO.reportExposure();
        }
    }
}
