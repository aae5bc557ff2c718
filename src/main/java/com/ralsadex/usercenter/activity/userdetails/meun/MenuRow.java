package com.ralsadex.usercenter.activity.userdetails.meun;

import com.ralsadex.ff.component.leanbackrecyclerview.BaseRecyclerGridView;
import com.ralsadex.usercenter.baseapi.widget.leanback.TypefaceResolver;
import com.ralsadex.usercenter.model.MenuRespBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One row of menu items. setRowNum must run after setItems so that each item carries its row and
 * index for exposure reporting.
 */
public class MenuRow {
    private List<MenuItemVO> items = null;
    private int rowNum = -1;
    private TypefaceResolver viewState = null;
    private BaseRecyclerGridView.OnExposureListener exposureListener = null;
    public BaseRecyclerGridView.OnExposureListener getExposureListener() {
        // Created once and cached. It reads this row's items field at call time, so later setItems
        // calls are seen.
        if (exposureListener == null) {
            exposureListener = new BaseRecyclerGridView.OnExposureListener() {
                {
                    String tag = "Menu rowNum=" + MenuRow.this.rowNum;
                }
                @Override
                public void onItemsExposed(List<Integer> positions) {
                    if (positions == null || positions.isEmpty() || items == null || items.isEmpty()) {
                        return;
                    }
                    for (Integer position : positions) {
                        // Null positions and positions outside the current items are skipped
                        // instead of throwing.
                        if (position != null && position >= 0 && position < items.size()) {
                            items.get(position).reportExposure();
                        }
                    }
                }
            };
        }
        return exposureListener;
    }

    public TypefaceResolver getViewState() {
        if (viewState == null) {
            viewState = new TypefaceResolver();
        }
        return viewState;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        final Class<?> aClass = o.getClass();
        if (MenuRow.class != aClass) {
            return false;
        }
        final MenuRow menuRow = (MenuRow) o;
        // Equality is identity of the items list, so a copy holding a new list with equal content
        // is not equal to the original. hashCode stays consistent because equal rows share one
        // list.
        return items == menuRow.items;
    }

    @Override
    public int hashCode() {
        return Objects.hash(items);
    }

    public void setOnExposureListener(final BaseRecyclerGridView.OnExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public static MenuRow fromResponse(final MenuRespBean sourceData) {
        List<MenuItemVO> items;
        // A null data list yields an empty row, never a null items list.
        if (sourceData.getData() != null) {
            items = new ArrayList<>();
            for (MenuRespBean.DataBean dataBean : sourceData.getData()) {
                MenuItemVO menuItem = MenuItemVO.fromDataBean(dataBean);
                items.add(menuItem);
            }
        } else {
            items = new ArrayList<>(0);
        }
        MenuRow row = new MenuRow();
        row.setItems(items);
        return row;
    }

    public List<MenuItemVO> getItems() {
        return items;
    }

    public void setItems(List<MenuItemVO> items) {
        this.items = items;
    }

    public MenuRow copy() {
        MenuRow row = new MenuRow();
        if (items != null) {
            List<MenuItemVO> cloneItems = new ArrayList<>(items.size());
            for (MenuItemVO i : items) {
                cloneItems.add(i.copy());
            }
            row.setItems(cloneItems);
        }
        // The copy shares one TypefaceResolver and one exposure listener with this row, and the
        // getters create them first if absent. A listener made here keeps reading this row's
        // items. rowNum is not copied, so call setRowNum on the copy.
        row.setViewState(getViewState());
        row.setOnExposureListener(getExposureListener());
        return row;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                MenuItemVO item = items.get(i);
                item.setRowNum(rowNum);
                item.setPosition(i);
            }
        }
    }

    public void setViewState(TypefaceResolver viewState) {
        this.viewState = viewState;
    }
}
