/*
 * Shows each character of a code array as one disabled item with its own TextView, and reports the
 * code through DataReports once, when the adapter is built. setData swaps the array, but the list
 * only redraws when the caller notifies the adapter.
 */
package com.ralsadex.usercenter.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.bi.DataReports;

public class VerfityCodeAdapter extends BaseAdapter {
    private Context mComtext;
    /**
     * Default five-slot array; the constructor replaces it with the caller's array.
     */
    private char[] codeStr = new char[5]; //数据源

    public VerfityCodeAdapter(Context context, char[] str) {  //初始化
        mComtext = context;
        codeStr = str;
        String codeString = new String(str);
        // The code is joined into one string and reported here only, so setData does not report
        // again.
        DataReports.NumberRegistReportBI("PcMobileActivity", codeString);
    }

    public void setData(char[] str) {
        codeStr = str;
    }

    @Override
    public int getCount() {
        // The item count equals the array length, so a four-character code gives four cells.
        return codeStr.length;
    }

    @Override
    public Object getItem(int position) {
        return codeStr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the parent does not apply the item root's layout
            // params.
            convertView = LayoutInflater.from(mComtext).inflate(R.layout.verfity_code_item, null);
            viewHolder.codeTextView = (TextView) convertView.findViewById(R.id.code_text);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries its holder in the tag, so findViewById is not called again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.codeTextView.setText(String.valueOf(codeStr[position]));
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every item is disabled, so no cell can be clicked or selected.
        return false;
    }

    class ViewHolder {
        TextView codeTextView;
    }

}
