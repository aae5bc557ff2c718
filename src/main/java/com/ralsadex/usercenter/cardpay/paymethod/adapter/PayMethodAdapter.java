/*
 * Feeds a list of PaymentMethodBean to a ListView and shows each channel name in a recycled row.
 * Besides the usual ViewHolder tag, each row gets a second tag under R.string.pay_method_name_tag.
 * That tag is a fresh PayMethodBean with the channel code and name, which click handling can read
 * back from the view. The list is held by reference, so changes the caller makes to it show up in
 * this adapter.
 */
package com.ralsadex.usercenter.cardpay.paymethod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.datapase.entry.PayMethodBean;
import com.ralsadex.usercenter.datapase.entry.PaymentMethodBean;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter {
    private Context mContext;
    private List<PaymentMethodBean> mList;

    /**
     * creates a new instance of PayMethodAdapter.
     *
     */
    public PayMethodAdapter(Context context, List<PaymentMethodBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id stays stable only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PaymentMethodBean bean = mList.get(position);
        // A row is inflated only when no recycled view is offered; a recycled view already carries
        // its ViewHolder in the default tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.card_pay_list_view_pay_type, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.methodName.setText(bean.getPayChannelName());

        // A new tag bean is built on every bind, so a recycled row always reflects its current
        // position rather than the one it first showed.
        PayMethodBean tagBean = new PayMethodBean();
        tagBean.setPayMethod(mList.get(position).getPayChannel());
        tagBean.setPayMethodName(mList.get(position).getPayChannelName());
        convertView.setTag(R.string.pay_method_name_tag, tagBean);

        return convertView;
    }

    class ViewHolder {
        TextView methodName;
        TextView payContent;

        public ViewHolder(View view) {
            methodName = (TextView) view.findViewById(R.id.list_view_pay_type_name);
        }
    }
}
