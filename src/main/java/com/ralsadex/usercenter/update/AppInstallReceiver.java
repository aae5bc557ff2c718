/*
 * Reacts to the package installer's renew broadcast for this app's own package. It always deletes
 * the downloaded update file first. It then reads the "error" extra: success shows a prompt with
 * the newly installed version name, and any other value shows a failure toast. Broadcasts with
 * other actions or for other packages return immediately.
 */
package com.ralsadex.usercenter.update;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.R;

import java.io.File;

public class AppInstallReceiver extends BroadcastReceiver {
	private static final String TAG = "UserCenter_OverSeas_" + AppInstallReceiver.class.getName();
	private Context mContext;

	@SuppressLint("HandlerLeak")
	Handler handler =new Handler(){
		 @Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "AppInstallReceiver onReceive");
		// Only the installer's renew action is handled; everything else is dropped before any
		// work.
		if(!intent.getAction().equals("com.android.packageinstaller.PackageInstall.renew"))
			return;
		this.mContext = context;
		String uninstallPkgName = intent.getStringExtra("packagename");
		Log.d(TAG, "packageName: " +uninstallPkgName + " ,context.getPackageName :" + context.getPackageName());
		// The broadcast must name this app's own package; results for other packages leave the
		// downloaded file in place.
		if (!context.getPackageName().equals(uninstallPkgName)) {
			Log.d(TAG,"packageName = " + uninstallPkgName);
           return;
        }
		// Deletion happens before the error check, so the downloaded APK is removed whether the
		// install succeeded or failed.
		deleteApk(context);
		String error_code = intent.getStringExtra("error");
		// Success is signalled by the literal "sucessful", spelled as here and compared ignoring
		// case; any other value is treated as a failure.
		if (!error_code.equalsIgnoreCase("sucessful")) {
			Log.d(TAG, "error code = " + error_code);
			// For "out space", a prompt naming the data-space cause is shown, and then the generic
			// failure toast below is shown as well.
			if("out space".equals(error_code)){
				String data = context.getString(R.string.data_out_space);			
				TCLToast.makePrompt(
						context,
						context.getString(R.string.apk_update_failed,data),
						Toast.LENGTH_SHORT,
						1).show();
								
			}
			Toast.makeText(
					context,
					context.getString(R.string.apk_update_failed,""),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		Log.i(TAG, "replace success");
		String versionName = getPackageVersionName(context);
		TCLToast.makePrompt(
				context,
				context.getString(R.string.apk_update_successed,
						versionName), Toast.LENGTH_SHORT,
				1).show();
		if (context.getPackageName().equalsIgnoreCase(uninstallPkgName)) {
			handler.sendEmptyMessage(0);
       }
	}
	
	/**
	 * Removes new_vod.apk from the app's private files directory if present; a failed delete is
	 * only logged.
	 */
	private void deleteApk(Context context){
		String apkName = "new_vod.apk";
		String filePath = context.getFilesDir()+"/"+apkName;
		try {
			File apkFile = new File(filePath);
			if (apkFile.exists()) {
				Log.d(TAG, filePath + " exist!");
				if (apkFile.delete()) {
					Log.d(TAG, "删除下载文件成功！");
				}else {
					Log.d(TAG, "删除下载文件失败！");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

	
	/**
	 * Returns the installed versionName of the calling context's package, or "" when the lookup
	 * throws NameNotFoundException.
	 */
	public String getPackageVersionName(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo pi = null;
		String name = "";
		try {
			pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			name = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return name;
	}

}
