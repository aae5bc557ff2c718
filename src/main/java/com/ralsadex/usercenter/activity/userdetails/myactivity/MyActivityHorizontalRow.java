/*
 * A row whose items are shown side by side; it supplies an exposure listener that reports each
 * visible item by its index in the row.
 */
package com.ralsadex.usercenter.activity.userdetails.myactivity;

import com.ralsadex.ff.component.leanbackrecyclerview.BaseRecyclerGridView;

import java.util.List;

public class MyActivityHorizontalRow extends MyActivityRow {
    public MyActivityHorizontalRow(String title, List<MyActivityItemVO> items) {
        super(title, items);
    }

    /**
     * Built lazily by getExposureListener; setting it to null makes the next get build the default
     * again.
     */
    private BaseRecyclerGridView.OnExposureListener exposureListener = null;

    public BaseRecyclerGridView.OnExposureListener getExposureListener() {
        if (exposureListener == null) {
            exposureListener = new BaseRecyclerGridView.OnExposureListener() {

                // Captured once when the listener is built, so a later setRowIndex call does not
                // change it.
                public String tag = "Short Activity rowNum=" + getRowIndex();

                @Override
                public void onExposure(List<Integer> list) {
                    if (list == null || list.isEmpty() || getItems().isEmpty()) return;

                    for (Integer index : list) {
                        // Null indices and indices outside 0..size-1 are skipped; e.g. with 3
                        // items, the list [1, 5] reports only item 1.
                        if (index == null || index < 0 || index > getItems().size() - 1) {
                            continue;
                        }

                        MyActivityItemVO item = getItems().get(index);

                        item.reportExposure();
                    }
                }
            };
        }
        return exposureListener;
    }

    public void setOnExposureListener(BaseRecyclerGridView.OnExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }
}
