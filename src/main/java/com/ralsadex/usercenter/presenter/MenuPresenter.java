/*
 * Builds a MenuRow, from a network response or empty, and makes sure it holds a Legal, a Subscribe
 * and a SoftwareUpgrade item. loadMenus fetches menus with ApiMenus. A successful response goes to
 * applyMenuResponse, which converts it, applies ensureDefaultItems and passes the row to
 * getMenuSuccess. A failed or unsuccessful response is only logged, and the view gets no callback.
 * buildMenu returns a row that holds only the three defaults, with no network call.
 */
package com.ralsadex.usercenter.presenter;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuItemVO;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuRow;
import com.ralsadex.usercenter.api.ApiMenus;
import com.ralsadex.usercenter.baseapi.presenter.BasePresenter;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.model.MenuRespBean;
import com.ralsadex.usercenter.view.MenuView;

import java.util.ArrayList;
import java.util.List;

public class MenuPresenter extends BasePresenter<MenuView> {
    private static final String TAG = "MenuPresent";

    public MenuPresenter(MenuView view) {
        setModel(view);
    }

    public MenuRow buildMenu() {
        MenuRow row = new MenuRow();
        ensureDefaultItems(row);
        return row;
    }

    public void loadMenus(Context context) {
        ApiSubscriber<MenuRespBean> subscriber = new ApiSubscriber<MenuRespBean>() {
            @Override public void onNext(MenuRespBean resp) {
                Logger.LogBuilder log = Logger.debugLog(TAG);
                log.append("getMenusFromNet onSuccess: ");
                log.appendKeyValue("code", resp != null ? resp.getCode() : "null");
                log.appendKeyValue(", msg", resp != null ? resp.getMsg() : "null");
                log.print();
                if (resp != null && resp.isSuccess()) {
                    applyMenuResponse(resp);
                }
            }
            @Override public void onError(Throwable e) {
                Logger.debug(TAG, "getMenusFromNet onError: " + (e != null ? e.toString() : "null"));
            }
        };

        // The application context is passed, so the request holds that context rather than the
        // caller's.
        ApiExecutor.execute(new ApiMenus(context.getApplicationContext()).build(), subscriber);
    }

    private void applyMenuResponse(MenuRespBean resp) {
        MenuRow row;
        if (resp != null) {
            row = MenuRow.fromResponse(resp);
        } else {
            row = new MenuRow();
        }
        ensureDefaultItems(row);
        if (model != null) {
            model.getMenuSuccess(row);
        }
    }

    /**
     * Mutates the given row in place: a null item list is replaced with an empty one, Legal is
     * moved or inserted at index 0, and a missing Subscribe or SoftwareUpgrade item is appended.
     */
    public void ensureDefaultItems(MenuRow row) {
        if (row.getItems() == null) {
            row.setItems(new ArrayList<>());
        }

        List<MenuItemVO> items = row.getItems();

        /*Find menu item*/
        MenuItemVO iLegal = null;
        MenuItemVO iMsg = null;
        MenuItemVO iUpgrade = null;
        // When several items share a type, the last one found is kept; earlier duplicates stay in
        // the list, and only that last Legal item is moved.
        for (int i = 0; i < items.size(); i++) {
            MenuItemVO item = items.get(i);
            // A null type would make this enum switch throw a NullPointerException.
            switch (item.getType()) {
                case Subscribe:
                    iMsg = item;
                    break;
                case SoftwareUpgrade:
                    iUpgrade = item;
                    break;
                case Legal:
                    iLegal = item;
                    break;
                default:
                    break;
            }
        }

        /*Make sure legal item is at the first place*/
        if (iLegal == null) {
            iLegal = new MenuItemVO();
            iLegal.setId(-1);
            iLegal.setType(MenuItemVO.Type.Legal);
        } else {
            items.remove(iLegal);
        }
        items.add(0, iLegal);

        /*If not exist, add menu item*/
        if (iMsg == null) {
            iMsg = new MenuItemVO();
            iMsg.setId(-2);
            iMsg.setType(MenuItemVO.Type.Subscribe);
            items.add(iMsg);
        }
        if (iUpgrade == null) {
            iUpgrade = new MenuItemVO();
            iUpgrade.setId(-3);
            iUpgrade.setType(MenuItemVO.Type.SoftwareUpgrade);
            items.add(iUpgrade);
        }
    }


}
