/*
 * Lists the user's saved credit cards so the user can delete one. onStart pulls the list from the
 * CreditCardFragment registered under the tag "CreditCardFragment" and rebuilds the list view
 * around it. Clicking a row records its position and shows a confirm dialog. The dialog's confirm
 * button is wired to DeleteCardClickListener, and deleteCard sends the delete request for the
 * recorded position. The request's listener receives the same list, adapter and position, so the
 * delete result is handled against the data this screen shows.
 */
package com.ralsadex.usercenter.cardpay.pay.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.cardpay.base.BasePayFragment;
import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.cardpay.pay.adapter.CardManagerAdapter;
import com.ralsadex.usercenter.cardpay.pay.listener.CardListItemSelectedListener;
import com.ralsadex.usercenter.cardpay.pay.listener.DeletCreditCardRequestListener;
import com.ralsadex.usercenter.cardpay.pay.listener.DeleteCardClickListener;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.MyDialog;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.CreditCardBean;
import com.ralsadex.usercenter.datapase.request.DeleteCreditCardRequest;

import java.util.ArrayList;
import java.util.List;

public class CardManagerFragment extends BasePayFragment {

    private final String TAG = "UserCenter_OverSeas_" + CardManagerFragment.class.getName(); 
    private View mView;
    private ListView mListView = null;
    private CardManagerAdapter mAdapter = null; 
    private List<CreditCardBean> mList = new ArrayList<CreditCardBean>();  

    public MyDialog mCradDeleteDialog = null;
    /**
     * Position of the card the user last clicked, or -1 before initUI runs; deleteCard reads it to
     * choose the card.
     */
    private int mDeleteCardItem = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.card_manager_fragment, container, false);
        return mView;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        
        // The list must be fetched before initUI, because initUI builds the adapter from mList.
        // Both run on every start, so the adapter and listeners are rebuilt each time the fragment
        // becomes visible.
        getCardList();
        initUI();  
        super.onStart();
    }

    private void getCardList() {
        Log.d(TAG, "setCardList");
        // Needs CreditCardFragment registered in the activity under exactly this tag. The list
        // returned is that fragment's own list object, not a copy, so both fragments share it.
        CreditCardFragment creditCardFragment = (CreditCardFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CreditCardFragment");
        mList = creditCardFragment.getCreditCardList();
    }

    private void initUI() {
        mListView = (ListView) mView.findViewById(R.id.card_manager_listview);
        mAdapter = new CardManagerAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.requestFocus();
        // Resets the target to the first row on every rebuild, so a deletion targets position 0
        // until a row is clicked.
        mDeleteCardItem = 0;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.d(TAG, "onItemClick,remove " + arg2);
                // Stores the clicked position for deleteCard; for example, clicking the third row
                // stores 2, and deleteCard then reads mList.get(2).
                mDeleteCardItem = arg2; 
                showDeleteCardDialog();
            }
        });
        // Selection changes are passed to CardListItemSelectedListener with this adapter.
        mListView.setOnItemSelectedListener(new CardListItemSelectedListener(mAdapter));
    }

    public void showDeleteCardDialog(){
        Log.d(TAG, "showLogoutDialog...");
        // The dialog and its button wiring are built only once, on the first call, then reused by
        // every later call.
        if (mCradDeleteDialog == null) {
            View cradDeleteLayout = LayoutInflater.from(getActivity()).inflate(R.layout.logout_dialog_layout, null);
            mCradDeleteDialog = new MyDialog(getActivity(), cradDeleteLayout);

            FontTextView tip = (FontTextView)cradDeleteLayout.findViewById(R.id.tip);
            tip.setText(R.string.delete_card);            

            Button okBtn = (Button) cradDeleteLayout.findViewById(R.id.ok);
            // The confirm button is handed this fragment, so its listener can reach deleteCard and
            // the stored position.
            okBtn.setOnClickListener(new DeleteCardClickListener(this));

            Button cancelBtn = (Button) cradDeleteLayout.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG, "click logout button--cancel");
                    mCradDeleteDialog.dismiss();
                }
            });

            mCradDeleteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {   //user press back key when the dialog is showing
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCradDeleteDialog.dismiss();
                }
            });
        }
        mCradDeleteDialog.show();
    }

    public void deleteCard() {
        showLoading();
        DeleteCreditCardRequest request = new DeleteCreditCardRequest();
        // Stops before indexing when there is no card or no recorded position. The loading
        // indicator shown above stays up in that case.
        if(mList == null || mList.size() == 0 || mDeleteCardItem == -1){
            return;
        }
        CreditCardBean cardBean =  mList.get(mDeleteCardItem); 
        request.creditCardNo = cardBean.getCreditCardNo();
        request.cardId = cardBean.getCardId();
        request.userId = mUserInfo.getUserId();
        request.utoken = mUserInfo.getUtoken();
        // The listener gets the shared list, the adapter and the position, so the delete result
        // can be applied to the rows on screen.
        Const.postJsonFromServer(request, new DeletCreditCardRequestListener(mList, mAdapter,
                mDeleteCardItem, (PayActivity)getActivity()), false);
    }
}
