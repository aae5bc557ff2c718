/*
 * Shows a centred, non-cancelable dialog with a frame animation. After three seconds it finishes
 * activities through the BaseActivity context and cancels the dialog itself. Cancelling fires
 * DialogOnCancelListener, which reads whatever the caller stored with setTag, so the tag must be
 * set before the delay ends. Back, outside taps and all keys are blocked, so the timed close is
 * the route to the cancel handler.
 */
package com.ralsadex.usercenter.common.mywidget.registsuccessview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.base.BaseActivity;

public class RegistSuccessView{

    private final String TAG = "UserCenter_OverSeas_" + RegistSuccessView.class.getName();

    private AnimationDrawable animationDrawable = null;
    private Dialog mDialog = null;
    private Object tag;

    public void show(final Context context) {
        mDialog = new Dialog(context, R.style.dialog);
        final Window window = mDialog.getWindow();
        window.setContentView(R.layout.regist_success_view_layout);
        window.setGravity(Gravity.CENTER); // 居中显示


        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // The context given to show is also cast to RegisterActivity by the cancel listener, so it
        // must be both that and a BaseActivity.
        mDialog.setOnCancelListener(new DialogOnCancelListener(context,this));
        mDialog.setOnKeyListener(new DialogOnKeyListener());
        mDialog.show();

        Log.d(TAG, "addView");
        ImageView animImageView = (ImageView) window.findViewById(R.id.regist_sucess_img);
        // The cast requires the image's background to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) animImageView.getBackground();
        animationDrawable.start();

        // Posted on the dialog's decor view: a view that is never attached runs no posts.
        View view = window.getDecorView();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity)context).finishActivities();
                // close runs after finishActivities; its isShowing check skips the stop and the
                // cancel if the dialog is already gone.
                close();
            }
        }, 3000);
    }

    private void close(){
        if (mDialog.isShowing()) {
            animationDrawable.stop();//关闭帧动画
            mDialog.cancel();
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

}
