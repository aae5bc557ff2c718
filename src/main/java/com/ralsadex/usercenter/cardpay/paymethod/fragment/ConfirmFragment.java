/*
 * Shows the order confirmation screen: the product name from the host's trade info, and the
 * pre-order amount followed by the trade currency. The confirm button's click handler receives the
 * host PayMethodActivity. The button takes focus whenever the fragment resumes. The fragment reads
 * from the host rather than from its arguments, so it works only inside a PayMethodActivity whose
 * mResultBean is already set.
 */
package com.ralsadex.usercenter.cardpay.paymethod.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TradeInfo;
import com.ralsadex.usercenter.cardpay.paymethod.activity.PayMethodActivity;
import com.ralsadex.usercenter.cardpay.paymethod.listener.ConfirmButtonClickListener;
import com.ralsadex.usercenter.common.mywidget.FontTextView;

public class ConfirmFragment extends Fragment {

    private final String TAG = "UserCenter_OverSeas_" + ConfirmFragment.class.getName();

    /**
     * 确认按钮
     */
    private Button mConfirm;

    private FontTextView mProducTextView = null;
    private FontTextView mPriceTextView = null;

    private View mView;

    /**
     * * 载入指定layout
     * @param   inflater
     * @param   container
     * @param   savedInstanceState
     * @return  View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "ConfirmFragment onCreateView");
        // false为不加入父容器。
        mView = inflater.inflate(R.layout.card_pay_fragment_confirm, container, false);

        // initUI must run first, because initListener uses mConfirm, which initUI looks up.
        initUI();

        initListener();

        return mView;
    }

    /**
     * 监听器初始化
     */
    private void initListener() {
        mConfirm.setOnClickListener(new ConfirmButtonClickListener(((PayMethodActivity) getActivity())));
    }

    /**
     * 初始化UI相关
     */
    private void initUI() {
        mConfirm = (Button) mView.findViewById(R.id.card_pay_fragment_confirm_confirm);
        mProducTextView = ((FontTextView) mView.findViewById(R.id.card_pay_fragment_confirm_pay_content));
        mPriceTextView = ((FontTextView) mView.findViewById(R.id.card_pay_fragment_confirm_money));

        TradeInfo tradeInfo = ((PayMethodActivity) getActivity()).getTradeInfo();
        mProducTextView.setText(tradeInfo.getProductName());
        // For example, amount "9.99" with currency "USD" displays as "9.99 USD"; a null
        // mResultBean throws here.
        mPriceTextView.setText(((PayMethodActivity) getActivity()).mResultBean.getOrderAmount()
                + " " + tradeInfo.getCurrency());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts input focus on the confirm button each time the fragment returns to the foreground.
        mConfirm.requestFocus();
    }
}
