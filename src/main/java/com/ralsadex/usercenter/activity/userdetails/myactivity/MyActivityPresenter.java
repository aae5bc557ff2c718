/*
 * Shows MyActivityRow2 rows in the leanback list. Each row gets a view inflated from
 * fragment_activity_custom_row3 and wrapped in a plain ViewHolder. Binding and unbinding go
 * straight to LeanbackPresenter, and no row data is written to the view here.
 */
package com.ralsadex.usercenter.activity.userdetails.myactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.baseapi.widget.leanback.LeanbackPresenter;

import java.util.List;

public class MyActivityPresenter extends LeanbackPresenter<MyActivityRow2, MyActivityPresenter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // With attachToRoot false the view comes back unattached, yet it still gets layout params
        // generated from viewGroup.
        View v = layoutInflater.inflate(R.layout.fragment_activity_custom_row3, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, MyActivityRow2 baseLeanbackRow, List<Object> payloads, int position) {
        super.onBindViewHolder(viewHolder, baseLeanbackRow, payloads, position);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        super.onUnbindViewHolder(viewHolder);
    }


    public static class ViewHolder extends LeanbackPresenter.LeanbackViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
