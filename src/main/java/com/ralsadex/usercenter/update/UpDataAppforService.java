/*
 * Checks a server for a newer package, asks the user through a dialog, downloads the package into
 * app-private storage and hands it to an installer service after an MD5 check. getUpdateInfoThread
 * sends the request from a shared background HandlerThread, stores the reply in mUpdateInfo,
 * checks a certificate MD5 and free space, then posts SHOW_UPDATE_DIALOG to mhander, which runs on
 * the main looper. The dialog buttons, or an 8 second timer for forced updates, post TIME_OVER;
 * that starts a download thread and shows a progress dialog. The download thread reports progress
 * and its outcome back through mhander, so all view work stays on the main thread.
 */
package com.ralsadex.usercenter.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.tclwidget.TCLAlertDialog;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.common.mywidget.FontTextView;
import com.ralsadex.usercenter.common.mywidget.MyDialog;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * One shared instance holds all state, including the parsed reply, the dialogs and the download
 * progress, so every caller sees the same fields.
 */
public class UpDataAppforService {
	private static final String TAG = "UserCenter_OverSeas_" + UpDataAppforService.class.getName();
	private static final int DOWNLOAD_PERIOD = 60000;
	/**
	 * Message codes for mhander; background threads send them so that dialogs, toasts and text
	 * updates run on the main thread.
	 */
	public static final int SHOW_UPDATE_DIALOG = 1000;
	public static final int DISMISS_PROGRESS_DG = 1001;
	public static final int DOWNLOAD_PROGRESS = 1002;
	public static final int DOWNLOAD_END = 1003;
	public static final int SHOW_NO_MEMORY = 1004;
	public static final int TIME_OVER = 1005;
	public static final int MSG_DOWNLOAD_ERROR_TIMEOUT = 1006;
	public static final int DOWNLOAD_FAILED = 1007;
	/**
	 * Static and overwritten by every getInstance call and by each dialog method, which set it to
	 * the application context.
	 */
	private static Context mContext;
	public String mPackageName = "";
	/**
	 * Package whose version code is sent with each update request as launVersion.
	 */
	private static String LUNCHERPM = "com.ralsadex.cyberui"; 
	public String mApkURL;
	public String mNewVer;
	public String mUpTips;
	public String updata_info;

	/**
	 * Expected MD5 of the downloaded file, copied from the reply by updateDialog and compared in
	 * installApk.
	 */
	public String update_key;

	private static UpDataAppforService mUpDataAppforService = null;

	public TCLAlertDialog mDialog = null;
	public Dialog mDownloadProgress = null;
	public TextView mTextView = null;
	/**
	 * Percentage written by the download thread and read after its loop to decide success; integer
	 * truncation means it reaches 100 only when the received byte count reaches the expected
	 * length.
	 */
	public int downloadProgress = 0;
	/**
	 * While false, every getUpdateInfoThread call sends a new request; it is static, so the flag
	 * is shared across contexts.
	 */
	public static boolean hasRequestUpdateSuccessed = false;
	

	/**
	 * Starts as an empty bean and is replaced on every successful reply; later handlers and button
	 * clicks read whatever reply arrived last.
	 */
	public UpdateBean mUpdateInfo = new UpdateBean();

	public MyDialog mUpgradeDialog = null;

	/**
	 * The context is replaced even when the instance already exists, so later dialogs and
	 * preference reads use the most recently passed one.
	 */
	public static UpDataAppforService getInstance(Context tempContext) {
		UpDataAppforService.mContext = tempContext;
		if (null == mUpDataAppforService) {
			mUpDataAppforService = new UpDataAppforService();
		}

		return mUpDataAppforService;
	}

	/**
	 * Bound to the main looper, so messages from the request callback and the download thread are
	 * all handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mhander = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d(TAG, "msg.what->" + msg.what);
			// The text falls back to manual_update_content when the reply has no result or its
			// description is null or empty.
			String description = "";
			if (mUpdateInfo.getResult() != null) {
				if (mUpdateInfo.getResult().getDescription() != null) {
					description = mUpdateInfo.getResult().getDescription();
				}
			}
			if ((description == null) || "".equals(description)) {
				description = mContext.getString(R.string.manual_update_content);
			}
			Log.d(TAG, "wz description:" + description);
			switch (msg.what) {
			case SHOW_UPDATE_DIALOG: {
				// arg1 1 means an optional prompt; any other value, including the 0 sent for
				// forced updates, takes the forced branch.
				if (msg.arg1 == 1) {
					Log.d(TAG, "可选升级");
					showUpdateDialogNew(mContext.getString(R.string.manual_update_title), mContext.getString(R.string.manual_update_tip),
							description, 1); // 可选升级
				} else {
					Log.d(TAG, "强制升级");
					String tip = mContext.getString(R.string.auto_update_tip);
					StringBuffer tipBuffer = new StringBuffer(tip);
					// The version name goes in at character offset 3 of the localized tip, e.g.
					// tip "abcdef" with version "2.1" becomes "abc2.1def"; a tip shorter than
					// three characters makes insert throw.
					tipBuffer.insert(3, mUpdateInfo.getResult().getUpgradeFile().getVersionName());
					tip = tipBuffer.toString();
					showUpdateDialogNew(mContext.getString(R.string.auto_update_title), tip,
							description, 0); // 强制升级
				}
			}
				break;

			case DISMISS_PROGRESS_DG: {
				if (mDownloadProgress != null) {
					mDownloadProgress.dismiss();
				}
				if (mUpgradeDialog != null) {
					mUpgradeDialog.dismiss();
				}
			}
				break;

			case DOWNLOAD_PROGRESS: {
				String str = mContext.getString(R.string.download_tip);
				// msg.obj is the Integer percentage from the download thread, so 42 shows as
				// download_tip followed by "42%    ".
				str += msg.obj;
				str += "%    ";
				// Progress messages queue behind the TIME_OVER handling that created mTextView
				// through showProgressDialog, so the view exists by the time they run.
				mTextView.setText(str);
				Log.d(TAG, "downloadProgress = " + downloadProgress);

			}
				break;
			case SHOW_NO_MEMORY:
				TCLToast memoryToast = TCLToast.makePrompt(mContext,
						R.string.no_memory, Toast.LENGTH_SHORT, 1);
				memoryToast.setGravity(Gravity.CENTER, 0, 0);
				memoryToast.show();
				break;
			// Sent at once by the update button, or 8 seconds after a forced dialog shows; the
			// download is started before the progress dialog, and updateDialog starts nothing when
			// the reply has no upgrade file.
			case TIME_OVER:
				if (mUpgradeDialog != null) {
					mUpgradeDialog.dismiss();
				}
				updateDialog();
				showProgressDialog();
				break;

			case DOWNLOAD_END: {
				if (mDownloadProgress != null) {
					mDownloadProgress.dismiss();
				}
				// The path set by the download thread, pointing at the file just written under
				// getFilesDir.
				String installApkPath = (String) msg.obj;
				Log.d(TAG, "installApkPath->" + installApkPath);
				Toast.makeText(mContext, "开始安装", Toast.LENGTH_SHORT).show();
				installApk(installApkPath);
			}
				break;
			// Sent whenever the download thread ends below 100 percent, including after a general
			// exception, which has already posted DISMISS_PROGRESS_DG.
			case DOWNLOAD_FAILED: {
				if (mDownloadProgress != null) {
					mDownloadProgress.dismiss();
				}
				TCLToast download_fail = TCLToast.makePrompt(mContext,
						R.string.update_failed, Toast.LENGTH_SHORT,
						1);
				download_fail.setGravity(Gravity.CENTER, 0, 0);
				download_fail.show();
			}
				break;

			// Only the read or connect timeout path sends this, and that path returns before the
			// final success check, so no DOWNLOAD_FAILED follows it.
			case MSG_DOWNLOAD_ERROR_TIMEOUT: {
				if (mDownloadProgress != null) {
					mDownloadProgress.dismiss();
				}
				TCLToast toast = TCLToast.makePrompt(mContext,
						R.string.update_failed, Toast.LENGTH_SHORT,
						1);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * update thread
	 */
	private final static HandlerThread sUpdateThread = new HandlerThread(
			"usercenter-update");
	static {
		// Started in the static initializer, which runs before the next field is set, so getLooper
		// has a running looper to return when handlerUpdate is built.
		sUpdateThread.start();
	}
	/**
	 * Runnables posted here run one at a time, so overlapping getUpdateInfoThread calls send their
	 * requests in order rather than in parallel.
	 */
	private final static Handler handlerUpdate = new Handler(sUpdateThread.getLooper());

	/**
	 * Returns at once; the result arrives later through the listener, which decides whether a
	 * prompt is posted.
	 */
	public void getUpdateInfoThread() {
		Log.d(TAG, "getUpdateInfoThread==> hasRequestUpdateSuccessed:"+hasRequestUpdateSuccessed);
		handlerUpdate.post(new Runnable() {
			public void run() {
				if (!hasRequestUpdateSuccessed) {
					Log.d(TAG, "UpdateResponse====>");
					GetUpgradePlanOverseasRequest.getTCLServerUrl(mContext);
					GetUpgradePlanOverseasRequest request = new GetUpgradePlanOverseasRequest();
					request.packageName = mContext.getPackageName();
					// The request carries this app's package name and the launcher package's
					// version code read through UpdateUtil.
					request.launVersion = UpdateUtil.getVersionCode(mContext, LUNCHERPM);				
					Const.requstDataFromServer(request,
							new IDataNotifyListener() {

								@Override
								public void dataError(String msg) {
									Log.i(TAG, "dataError:" + msg);
								}

								@Override
								public void dataNotifySucess(Object obj) {
									Log.i(TAG, "dataNotifySucess -- ");
									if (obj instanceof UpdateBean) {
										// Stored before any check, so the buttons and later
										// messages use this reply even if the checks below fail.
										mUpdateInfo = (UpdateBean) obj;
									//判断有版本更新信息 就开始匹配证书。
										 try{
											if( mUpdateInfo != null ){
											if(mUpdateInfo.getResult().getUpgradeFile() != null){
											String certificateMd5 =  mUpdateInfo.getResult().getUpgradeFile().getcertificateMd5();
											String packageName = mUpdateInfo.getResult().getUpgradeFile().getPackageName();
											// A prompt is posted only when Md5Utils approves the
											// certificate MD5 for the package named in the reply.
											boolean certifySign = Md5Utils.certifySignMd5Passed(mContext, certificateMd5, packageName);
											 Log.d(TAG, "certifySign:"+certifySign);
												if(certifySign){
													Log.d(TAG, "getIgnoreVersion()====>"+getIgnoreVersion());
													// The size string is parsed as a float and
													// truncated, e.g. "1048576.7" becomes 1048576,
													// before the space check.
													int size = (int) Float
															.parseFloat(mUpdateInfo.getResult().getUpgradeFile()
																	.getSize());
													//取出服务返回的版本号
													String codeString = String.valueOf(mUpdateInfo.getResult().getUpgradeFile().getVersionName());
													if (!MemThreshold.getInstance(
															TCLUserCenterApplication.getApp()).isDataspaceEnough(size)) {
														Log.d(TAG, "Memory illed");
														Message mess = mhander.obtainMessage();
														mess.what = SHOW_NO_MEMORY;
														mhander.sendMessage(mess);
													} else {
														Log.d(TAG, "updateMode "
																+ getUpdateMode());
														Log.d(TAG, "codeString "+codeString+"  ignoreVer "+getIgnoreVersion());												
														// Forced updates are always prompted; optional ones
														// only when the version differs, ignoring case, from
														// the one saved by the ignore button.
														if (getUpdateMode()) {
															Log.d(TAG, "getAvailableInternalMemorySize()====>"+getAvailableInternalMemorySize());
															Message mess = mhander.obtainMessage();
															mess.what = SHOW_UPDATE_DIALOG;
															mess.arg1 = 0;
															// Posted with a one second delay to the main thread.
															mhander.sendMessageDelayed(mess,1000);
														} else {
															if (!codeString
																	.equalsIgnoreCase(getIgnoreVersion())) {
																Message mess = mhander.obtainMessage();
																mess.what = SHOW_UPDATE_DIALOG;
																mess.arg1 = 1;
																mhander.sendMessageDelayed(mess,1000);
																
															}
														}
													}
													
												}
											}
											}
										 }catch(Exception e){
										
												Log.d(TAG, "Exception:" + e.getMessage());
											
										 }
									}
								}
							}, false);
				}
			}
		});
	}

	/**
	 * Needs a non-null result in mUpdateInfo; the tip text here comes from the bean's own
	 * description, not the result's.
	 */
	public void updateDialog() {
		if (mUpdateInfo.getResult().getUpgradeFile() != null) {
			Log.d(TAG, "******There is a new version*******");

			mUpTips = mUpdateInfo.getDescription();	
			mNewVer = mUpdateInfo.getResult().getUpgradeFile().getVersionName();
			mApkURL = mUpdateInfo.getResult().getUpgradeFile().getUrl();
		
			update_key = mUpdateInfo.getResult().getUpgradeFile().getMd5();

			Log.d(TAG, "mUpTips = " + mUpTips + ";mNewVer = " + mNewVer
					+ ";mApkURL = " + mApkURL + ";update_key = " + update_key);

			showDownloadDialog(mApkURL, mNewVer);
		}
	}

	/**
	 * starts downloading the apk
	 */
	private void showDownloadDialog(String apkUrl,String apkVersion) {
		Log.d(TAG, "showDownloadDialog");
		downloadApk(apkUrl,apkVersion);

	}

	/**
	 * download apk from server
	 */
	private void downloadApk(String apkUrl, String apkVersion) {
		// A fixed name means each download replaces the last; an existing file is deleted first so
		// old bytes never mix with new ones.
		String apkName = "new_vod.apk";
		String apkPath = mContext.getFilesDir() + "/" + apkName;
		try {
			File apkFile = new File(apkPath);
			if (apkFile.exists()) {
				apkFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		start_update_thread(apkUrl, apkPath, apkName);
	}

	private void start_update_thread(final String apkUrl,final String apkPath,final String apkName) {
		Log.d(TAG, "start_update_thread->" + apkUrl + "&" + apkPath);
		new Thread() {
			@Override
			public void run() {
				try {
					Runtime runtime = Runtime.getRuntime();
					runtime.exec("chmod 644 " + apkPath);
					int lProgress = 0;
					int total = 0;
					URL url = new URL(apkUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Connect may take up to 60 s and each read up to 120 s; either limit raises
					// SocketTimeoutException, handled below.
					conn.setConnectTimeout(60000);
					conn.setReadTimeout(120000);

					// getContentLength returns -1 when the server sends no length, so the reply's
					// size is used instead.
					int s_apk_total = conn.getContentLength();
					if (s_apk_total == -1) {
						s_apk_total = (int) Float.parseFloat(mUpdateInfo.getResult().getUpgradeFile()
								.getSize());
					}
					Log.d(TAG, "the apk filelength = " + s_apk_total);
					InputStream is = conn.getInputStream();
					FileOutputStream fos = mContext.openFileOutput(apkName,
							Context.MODE_PRIVATE); // MODE_WORLD_READABLE throws since API 24; the installer gets the file by its uri

					byte[] buffer = new byte[1024];
					int len = is.read(buffer);
					// The loop ends when read returns -1 at end of stream, or 0.
					while (len > 0) {
						total += len;
						// Computed in double then truncated, e.g. 512000 of 1024000 bytes gives
						// 50, and 1023999 of 1024000 gives 99.
						downloadProgress = (Double
								.valueOf((total * 1.0 / s_apk_total) * 100))
								.intValue();

						// A message goes out only when the whole percentage changes, so at most
						// about a hundred updates are sent instead of one per 1 KB chunk.
						if (downloadProgress != lProgress) {
							lProgress = downloadProgress;
							Message mess = mhander.obtainMessage();
							mess.what = DOWNLOAD_PROGRESS;
							mess.obj = downloadProgress;
							mhander.sendMessage(mess);
						}
						fos.write(buffer, 0, len);
						len = is.read(buffer);

					}
					fos.flush();
					is.close();
					fos.close();
				} catch (SocketTimeoutException ste) {
					ste.printStackTrace();
					Message mess = mhander.obtainMessage();
					mess.what = MSG_DOWNLOAD_ERROR_TIMEOUT;
					mhander.sendMessage(mess);
					return;
				} catch (Exception e) {
					Log.d(TAG, "download faild:download err");
					e.printStackTrace();
					Message mess = mhander.obtainMessage();
					mess.what = DISMISS_PROGRESS_DG;
					mhander.sendMessage(mess);
				}

				// Success is judged only by the percentage reaching 100, not by the exception path
				// taken.
				if (downloadProgress == 100) {
					Message messend = mhander.obtainMessage();
					messend.what = DOWNLOAD_END;
					messend.obj = apkPath;
					mhander.sendMessage(messend);
				} else {
					Message messend = mhander.obtainMessage();
					messend.what = DOWNLOAD_FAILED;
					mhander.sendMessage(messend);
				}
			}

		}.start();
	}

	/**
	 * installapk
	 */
	private void installApk(String apkPath) {
		Log.d(TAG, "installApk" + apkPath);
		File file = new File(apkPath);
		// The file's MD5 must equal update_key from the reply; on a mismatch nothing is installed
		// and the file stays where it is.
		String md5_key = MD5Confirm.getFileMD5(file);
		Log.d(TAG, "MD5Key->" + md5_key + "  update_key " + update_key);
		if (md5_key.equals(update_key)) {
			// The intent names both the action and the target package, and passes the file uri and
			// the package name from the reply.
			Intent intent = new Intent(
					"com.ralsadex.packageinstaller.service.renew.PackageInstallerService");
			intent.putExtra("uri", Uri.fromFile(file).toString());
			intent.putExtra( "currentPackageName", mUpdateInfo.getResult().getUpgradeFile().getPackageName());
			intent.setPackage("com.ralsadex.packageinstaller.service.renew");
			mContext.startService(intent);
		} else {
			Log.d(TAG, "&&&&&&The apk has been modified&&&&&&&&&");
		}

	}

	// input stream to string
	public String InputStreamtoString(InputStream input) {
		// Lines are read as UTF-8 and joined without separators, so "a\nb" becomes "ab"; any
		// exception yields the empty string.
		String inputStreamStr = "";
		try {
			InputStreamReader isr = new InputStreamReader(input, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			inputStreamStr = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStreamStr;
	}

	/**
	 * True when updateType ends with "force", e.g. "force"; a null type gives false, meaning an
	 * optional update.
	 */
	protected boolean getUpdateMode() {
		return (mUpdateInfo.getResult().getUpdateType() != null
				&& mUpdateInfo.getResult().getUpdateType().endsWith("force") ? true : false);
	}

	/**
	 * Free bytes on the data partition, as available blocks times block size in long to avoid int
	 * overflow, e.g. 1000 blocks of 4096 give 4096000.
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * Stores the offered version under IGNORE_VERSION in the "SP" preferences; commit writes
	 * before returning.
	 */
	protected void saveIgnoreVersion() {
		Log.d(TAG, "saveIgnoreVersion  "
				+ mUpdateInfo.getResult().getUpgradeFile().getVersionName());
		SharedPreferences sp = mContext.getSharedPreferences("SP",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("IGNORE_VERSION", mUpdateInfo.getResult().getUpgradeFile().getVersionName());
		editor.commit();
	}

	protected String getIgnoreVersion() {
		SharedPreferences sp = mContext.getSharedPreferences("SP",Context.MODE_PRIVATE);
		// Returns "none" when nothing has been saved, so any reported version differs from it.
		return sp.getString("IGNORE_VERSION", "none");
	}

	public void showUpdateDialog(String title, String tip, String content,
			final int showButtons) {
		Log.d(TAG, "showUpdateDialog");
		mContext = TCLUserCenterApplication.getApp();
		// The dialog object is reused across calls; a showing one is dismissed before its content
		// is rebuilt.
		if (mDialog == null) {
			mDialog = TCLAlertDialog.makeFullDialog(mContext, 0);

		} else if (mDialog.isShowing()) {
			mDialog.dismiss();
		}

		RelativeLayout.LayoutParams lptitle0 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mDialog.setTitle(mContext, mDialog, 3, title,
				lptitle0);
		
		RelativeLayout.LayoutParams lpcontent = new RelativeLayout.LayoutParams(
				10000, RelativeLayout.LayoutParams.WRAP_CONTENT);
		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.three_button_view, null);

		Button updateNow = (Button) view.findViewById(R.id.button1);
		if (updateNow != null) {
			updateNow.setClickable(true);
			updateNow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int size = (int) Float
							.parseFloat(mUpdateInfo.getResult().getUpgradeFile()
									.getSize());
					// The same truncated size as in the request callback is compared with free
					// data-partition bytes; too little space shows a toast instead of starting.
					if (getAvailableInternalMemorySize() < size) {
						Message mess = mhander.obtainMessage();
						mess.what = SHOW_NO_MEMORY;
						mhander.sendMessage(mess);
					} else {
						Message message = mhander.obtainMessage();
						message.what = TIME_OVER;
						mhander.sendMessage(message);
					}

					// The dialog closes in both branches.
					mDialog.dismiss();
				}
				
					
			});
		}

		Button updateNext = (Button) view.findViewById(R.id.button_center);
		if (updateNext != null) {
			updateNext.setClickable(true);
			updateNext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}				
			});	
		}

		Button updateNo = (Button) view.findViewById(R.id.button2);
		if (updateNo != null) {
			updateNo.setClickable(true);
			updateNo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// Saving the version makes later optional prompts for that same version skip
					// the dialog.
					saveIgnoreVersion();
				}
			});
		}
		
		// showButtons 1 gives 0, which is View.VISIBLE.
		view.setVisibility(showButtons-1);
		TextView textView = new TextView(mContext);
		String str = tip + "\n";
		str += content;
		textView.setText(str);
		textView.setTextSize(24);
		textView.setTextColor(Color.WHITE);
		mDialog.setCustomContentView(textView);

		mDialog.setCustomButtonView(view, lpcontent);

		// A system alert window type lets the dialog open with the application context, which has
		// no activity window.
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Log.d(TAG, "mDialog.OnShow");
				if (showButtons == 0) {
					Message message = mhander.obtainMessage();
					message.what = TIME_OVER;
					// Any pending TIME_OVER is removed first, so showing the dialog again restarts
					// one 8 second countdown instead of stacking several.
					if (mhander.hasMessages(TIME_OVER))
						mhander.removeMessages(TIME_OVER);

					mhander.sendMessageDelayed(message, 8000);

				}
			}
		});
		mDialog.show();
		Log.d(TAG, "showUpdateDiaGlLog==>mDialog.show()");
	}

	public void showUpdateDialogNew(String title, String tip, String content,
			final int showButtons) {
		Log.d(TAG, "showUpdateDialogNew...");
		mContext = TCLUserCenterApplication.getApp();
		// The view is built and listeners attached only on the first call; later calls show the
		// same dialog with its first title, tip, button row and showButtons value.
		if (mUpgradeDialog == null) {
			View mUpgradeLayout = LayoutInflater.from(mContext).inflate(
					R.layout.upgrade_dialog_layout, null);

			mUpgradeDialog = new MyDialog(mContext, mUpgradeLayout, true);
			
			LinearLayout linebutton = (LinearLayout)mUpgradeLayout.findViewById(R.id.button);
			linebutton.setVisibility(showButtons-1);
			
			FontTextView mtitle = (FontTextView)mUpgradeLayout.findViewById(R.id.title);
			mtitle.setText(title);
			
			FontTextView mtip = (FontTextView)mUpgradeLayout.findViewById(R.id.tip);
			mtip.setText(tip);

			// 立即更新
			Button updateBtn = (Button) mUpgradeLayout.findViewById(R.id.button1);
			if (updateBtn != null) {
				updateBtn.setClickable(true);
				updateBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Parsed and compared exactly as in showUpdateDialog, then the dialog is
						// dismissed either way.
						int size = (int) Float.parseFloat(mUpdateInfo.getResult().getUpgradeFile().getSize());
						if (getAvailableInternalMemorySize() < size) {
							Message mess = mhander.obtainMessage();
							mess.what = SHOW_NO_MEMORY;
							mhander.sendMessage(mess);
						} else {
							Message message = mhander.obtainMessage();
							message.what = TIME_OVER;
							mhander.sendMessage(message);
						}
						mUpgradeDialog.dismiss();
					}
				});
			}
			
			// 下次
			Button nextBtn = (Button) mUpgradeLayout
					.findViewById(R.id.button_center);
			if (nextBtn != null) {
				nextBtn.setClickable(true);
				nextBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mUpgradeDialog.dismiss();
					}
				});
			}
			// 忽略
			Button noBtn = (Button) mUpgradeLayout.findViewById(R.id.button2);
			if (noBtn != null) {
				noBtn.setClickable(true);
				noBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mUpgradeDialog.dismiss();
						saveIgnoreVersion();
					}
				});
			}
			mUpgradeDialog.setOnShowListener(new OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Log.d(TAG, "mDialog.OnShow");
					if (showButtons == 0) {
						Message message = mhander.obtainMessage();
						message.what = TIME_OVER;
						if (mhander.hasMessages(TIME_OVER))
							mhander.removeMessages(TIME_OVER);

						mhander.sendMessageDelayed(message, 8000);
					}
				}
			});
		}
		mUpgradeDialog.show();
		Log.d(TAG, "showUpdateDiaNewLog==>mDialog.show()");
	}

	/**
	 * Builds a new dialog and text view on each call and stores both in the fields that
	 * DOWNLOAD_PROGRESS and the end messages use.
	 */
	public void showProgressDialog() {

		mContext = TCLUserCenterApplication.getApp();
		mTextView = new TextView(mContext);
		mDownloadProgress = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);

		mTextView.setTextSize(24);
		String sBaifenbi = mContext.getString(R.string.download_tip)
				+ 0 + "%";
		mTextView.setText(sBaifenbi);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(20, 0, 0, 0);
		mDownloadProgress.setContentView(mTextView);

        // A 700 by 100 pixel centered system alert window, so it can show from the application
        // context.
        WindowManager.LayoutParams lp = mDownloadProgress.getWindow().getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lp.gravity = Gravity.CENTER;
        lp.width = 700;
        lp.height = 100;
        mDownloadProgress.getWindow().setAttributes(lp);
		
		// Neither back nor touch outside closes it; only the download result messages dismiss it.
		mDownloadProgress.setCancelable(false);
		mDownloadProgress.setCanceledOnTouchOutside(false);
		mDownloadProgress.show();

	}

}
