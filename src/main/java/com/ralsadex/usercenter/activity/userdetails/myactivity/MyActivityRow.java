/*
 * Base for the two row kinds built from the activity response. createRows turns one column into a
 * single horizontal row holding all its banners (column type 1) or into one single-item row per
 * banner (column type 2), and createRowsFromList joins the results for every column in order. Each
 * row keeps its title, its items, a lazily created view-state object, and an index that
 * setRowIndex also writes into its items as exposure positions.
 */
package com.ralsadex.usercenter.activity.userdetails.myactivity;

import com.ralsadex.usercenter.baseapi.widget.leanback.TypefaceResolver;
import com.ralsadex.usercenter.model.MyActivityRespBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class MyActivityRow {
    /**
     * -1 until setRowIndex is called.
     */
    private int rowIndex = -1;
    private final String title;
    private final List<MyActivityItemVO> items;
    /**
     * Created on the first getViewState call and then kept, so the grid receives the same object
     * on every rebind of this row.
     */
    private TypefaceResolver viewState = null;

    public MyActivityRow(String title, List<MyActivityItemVO> items) {
        this.title = title;
        this.items = items;
    }

    /**
     * dataList must not be null. Columns that yield no rows, e.g. one with a null column type, add
     * nothing.
     */
    public static List<MyActivityRow> createRowsFromList(List<MyActivityRespBean.DataBean> dataList) {
        List<MyActivityRow> rootItems = new ArrayList<>();
        for (MyActivityRespBean.DataBean dataBean : dataList) {
            List<MyActivityRow> list = createRows(dataBean);
            if (!list.isEmpty()) {
                rootItems.addAll(list);
            }
        }
        return rootItems;
    }

    public List<MyActivityItemVO> getItems() {
        return items;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public TypefaceResolver getViewState() {
        if (viewState == null)
            viewState = new TypefaceResolver();
        return viewState;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Title, index and view state are ignored: rows of the same class are equal when their item
     * lists are equal, and items compare by identity because MyActivityItemVO does not override
     * equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MyActivityRow row = (MyActivityRow) o;
        return items.equals(row.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items);
    }

    public static List<MyActivityRow> createRows(MyActivityRespBean.DataBean dataBean) {
        List<MyActivityRow> rows = new ArrayList<>();
        // A null column type, or any type other than 1 or 2, gives an empty list.
        if (dataBean.getColumnType() == null) return rows;

        if (dataBean.getColumnType() == 1) {
            if (dataBean.getBannerVOList() != null) {
                List<MyActivityItemVO> items = new ArrayList<>(dataBean.getBannerVOList().size());
                for (MyActivityRespBean.DataBean.ItemBean item : dataBean.getBannerVOList()) {
                    items.add(MyActivityItemVO.fromItemBean(item));
                }
                rows.add(new MyActivityHorizontalRow(dataBean.getColumnName(), items));
            }
        } else if (dataBean.getColumnType() == 2) {
            if (dataBean.getBannerVOList() != null) {
                // A column with 3 banners gives 3 rows of one item each, in banner order.
                for (int i = 0; i < dataBean.getBannerVOList().size(); i++) {
                    MyActivityRespBean.DataBean.ItemBean itemBean = dataBean.getBannerVOList().get(i);
                    List<MyActivityItemVO> items = new ArrayList<>(1);
                    items.add(MyActivityItemVO.fromItemBean(itemBean));
                    rows.add(new MyActivitySingleRow(i == 0 ? dataBean.getColumnName() : null,  // 只有第0个设置title
                            items));
                }
            }
        }

        return rows;
    }

    /**
     * Positions follow list order: with rowIndex 4 and two items, they get (4, 0) and (4, 1).
     */
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                MyActivityItemVO item = items.get(i);
                item.setRowPosition(rowIndex);
                item.setItemPosition(i);
            }
        }
    }
}
