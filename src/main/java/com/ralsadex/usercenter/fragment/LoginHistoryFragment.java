/*
 * Shows the saved login accounts passed in the fragment arguments and lets the user pick one,
 * delete some, or start a fresh login. The userHistoryInfoList read in onCreate is handed to the
 * scroll view in initUI, and every position the scroll view reports indexes into that same list.
 * Picking an account posts a token refresh request, and the reply is handled by
 * RefreshUTokenRequestListener with this fragment and the position. Delete mode is entered from
 * the delete button or the full-history dialog and left through onBackPressed.
 * createFullUserDialog must run before showFullUserDialog, otherwise showing does nothing.
 */
package com.ralsadex.usercenter.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.MyDialog;
import com.ralsadex.usercenter.common.mywidget.loginhistory.LoginHistoryScrollView;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.RefreshUTokenRequest;
import com.ralsadex.usercenter.listener.RefreshUTokenRequestListener;
import com.ralsadex.usercenter.listener.RegisterClickListener;
import com.ralsadex.usercenter.listener.base.NoDoubleOnItemClickListener;
import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;
import com.ralsadex.usercenter.util.LoadingUtil;
import com.ralsadex.usercenter.util.SqliteUtils;

import java.util.List;

public class LoginHistoryFragment extends BackHandledFragment {

    private final String TAG = "UserCenter_OverSeas_" + LoginHistoryFragment.class.getName();
    private View mView = null;
    /**
     * Filled from the "loginHistoryList" argument; the item and delete callbacks below use scroll
     * view positions as indexes into this list, and deleting removes entries from it directly.
     */
    public List<UserHistoryInfo> userHistoryInfoList;

    public LoginHistoryScrollView mLoginHistoryScrollView = null;
    private FontTextView mRegistBtn = null;
    private FontTextView mDelUser = null;
    private FontTextView mLoginHistoryHeadTip = null;
    private View mFocusView = null;
    private LinearLayout mOperateLoginHistoryLayout = null;

    private int mCurrentFocusIndex = 0;
    /**
     * Built once by createFullUserDialog; it tells the user the history is full, and confirming
     * switches to delete mode.
     */
    public MyDialog mLogOutDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()------");
        // Runs before onCreateView so the list is set by the time initUI passes it to the scroll
        // view.
        getBundle();
    }

    private void getBundle() {
        Bundle mBundle = getArguments();
        if (mBundle == null) {
            Log.d(TAG, "mBundler is null");
        } else {
            // Unchecked cast of the serializable argument to a list of UserHistoryInfo.
            userHistoryInfoList = (List<UserHistoryInfo>) mBundle
                    .getSerializable("loginHistoryList");
            Log.d(TAG, "size   " + userHistoryInfoList.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()------");
        mView = inflater.inflate(R.layout.fragment_loginhistroy, container, false);
        // Moves focus into the fragment's root view as soon as it is inflated.
        mView.requestFocus();
        initUI();
        // Built here, once the view exists, so the dialog is ready before the last-item click can
        // ask to show it.
        createFullUserDialog();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()------ ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()------");
    }

    private void initUI() {
        mLoginHistoryScrollView = (LoginHistoryScrollView) mView.findViewById(R.id.scroll_view);
        Log.d(TAG, "mLoginHistoryScrollView.hashcode==" + mLoginHistoryScrollView.hashCode());
        mOperateLoginHistoryLayout = (LinearLayout) mView.findViewById(R.id.operateloginhistory);

        mRegistBtn = (FontTextView) mView.findViewById(R.id.regist);
        mRegistBtn.setOnClickListener(new RegisterClickListener(this));

        mDelUser = (FontTextView) mView.findViewById(R.id.del_user);
        mDelUser.setOnClickListener(mDelUserClickListener);

        mLoginHistoryHeadTip = (FontTextView) mView.findViewById(R.id.login_history_headtip);

        mFocusView = (ImageView) mView.findViewById(R.id.focus);
        // Passes the focus image and the shared list reference to the scroll view.
        mLoginHistoryScrollView.setFocusView(mFocusView);
        mLoginHistoryScrollView.setData(userHistoryInfoList);

        // Shows the loading view, then posts a RefreshUTokenRequest holding the chosen entry's
        // rtoken and userId; the listener receives this fragment and the position to match the
        // reply to the entry.
        mLoginHistoryScrollView.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View v, int position) {
                LoadingUtil.getInstance(getActivity()).showLoadingView(getActivity());
                String rtoken = userHistoryInfoList.get(position).getRtoken();
                String userId = userHistoryInfoList.get(position).getUserId();
                Log.d(TAG, "id  " + userId);
                RefreshUTokenRequest request = new RefreshUTokenRequest();
                request.rtoken = rtoken;
                request.userId = userId;

                Log.d(TAG, "refresh token request for id " + userId);
                Const.postJsonFromServer(request, new RefreshUTokenRequestListener(
                        LoginHistoryFragment.this, position), false);

            }
        });

        // The user id is read before the entry is removed; reversing the two steps would delete
        // the next entry's id, or fail on the last position.
        mLoginHistoryScrollView
                .setOnItemDelClickListener(new LoginHistoryScrollView.OnHistoryItemClickListener() {

                    @Override
                    public void onItemClick(View v, int position) {
                        SqliteUtils.deleteLoginHistoryUser(getActivity(), userHistoryInfoList
                                .get(position).getUserId());
                        userHistoryInfoList.remove(position);
                    }
                });

        mLoginHistoryScrollView.setLastItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.d(TAG, "click new newuser");
                // With three or more saved accounts the dialog asks the user to free one, so three
                // accounts show the dialog and two open the login fragment; the cast requires the
                // host to be LoginActivity.
                if (userHistoryInfoList.size() >= 3) {
                    Log.d(TAG, "log history size is full");
                    showFullUserDialog();
                } else {
                    ((LoginActivity) getActivity()).startLoginFragment();
                }
            }
        });

    }

    public void checkUserDataIsFull(int dataSize) {}

    private View.OnClickListener mDelUserClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setDelUserView();

        }
    };

    /**
     * Enters delete mode: edit mode on the scroll view, the delete-account header text, and the
     * operate row hidden; onBackPressed undoes each of these.
     */
    private void setDelUserView() {

        mLoginHistoryScrollView.showEditMode(true);
        mLoginHistoryHeadTip.setText(getResources().getString(R.string.delete_account));
        mOperateLoginHistoryLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // True only when back just closed delete mode, meaning the press was consumed here; false
        // leaves it to the host.
        boolean isCurrentBack = false;
        Log.d(TAG, "onBackPressed " + mLoginHistoryScrollView.isEditMode());
        if (mLoginHistoryScrollView.isEditMode()) {
            Log.d(TAG, "onBackPressed");
            mLoginHistoryScrollView.showEditMode(false);
            mDelUser.requestFocus();
            mOperateLoginHistoryLayout.setVisibility(View.VISIBLE);
            mLoginHistoryHeadTip.setText(getResources().getString(R.string.sign_in_tips));
            isCurrentBack = true;
        }
        return isCurrentBack;
    }

    public void recoveryFocus() {
        // At index zero focus stays where it is; otherwise focus goes to that child of the scroll
        // view's first child.
        if (mCurrentFocusIndex != 0) {
            ((ViewGroup) mLoginHistoryScrollView.getChildAt(0)).getChildAt(mCurrentFocusIndex)
                    .requestFocus();
        }
    }

    /**
     * Create a dialog box to prompt users to delete.
     */
    private void createFullUserDialog() {
        Log.d(TAG, "showLogoutDialog...");
        // Built only while the field is null, so a later onCreateView reuses the existing dialog.
        if (mLogOutDialog == null) {
            View mLogoutLayout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.logout_dialog_layout, null);
            mLogOutDialog = new MyDialog(getActivity(), mLogoutLayout);
            TextView tip = (TextView) mLogoutLayout.findViewById(R.id.tip);
            tip.setText(getResources().getString(R.string.full_user_tip));
            Button mConfirmBt = (Button) mLogoutLayout.findViewById(R.id.ok);
            Button mCancelBt = (Button) mLogoutLayout.findViewById(R.id.cancel);
            mConfirmBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirming opens delete mode so an account can be removed, then closes the
                    // dialog.
                    setDelUserView();

                    mLogOutDialog.dismiss();

                }
            });
            mCancelBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mLogOutDialog.dismiss();
                }
            });

        }
    }

    public void showFullUserDialog() {
        // Skips show when the dialog was never built or is already visible, so repeated clicks
        // open it only once.
        if (mLogOutDialog == null || mLogOutDialog.isShowing()) {
            Log.d(TAG, "mLogoutDialog is null or mLogoutDialog is showing");
        } else {
            mLogOutDialog.show();
        }

    }
}
