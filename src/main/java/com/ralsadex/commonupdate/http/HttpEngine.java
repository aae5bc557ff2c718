/*
 * A process-wide singleton that runs the update check and the package download on one background
 * HandlerThread and reports results through listener callbacks. checkUpdateInfo and downloadFile
 * each guard entry with a tryLock plus an in-flight counter, so a second call while one is pending
 * is dropped, not queued. The posted task decrements that counter in its finally block. Because
 * both tasks share the same looper, a download posted during a check waits until the check ends.
 * downloadStatus and the cancel flag are written by the worker thread and read or set by callers
 * on other threads.
 */
package com.ralsadex.commonupdate.http;

import android.os.Handler;
import android.os.HandlerThread;

import com.ralsadex.commonupdate.http.listener.IDataNotifyListener;
import com.ralsadex.commonupdate.http.listener.IDownloadInfoListener;
import com.ralsadex.commonupdate.update.UpdateBean;
import com.ralsadex.commonupdate.utils.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Response;

public class HttpEngine {
	private static final String TAG = LogHelper.makeLogTag(HttpEngine.class);
	private static HttpEngine instanceEngine;
	/**
	 * States stored in downloadStatus; the _SILENCE variants are used when updateMode is 3.
	 */
	public static final int INIT = 1;
	public static final int DOWNLOADING = 2;
	public static final int DOWNLOAD_COMPLETE = 3;
	public static final int DOWNLOAD_FAIL = 4;
	public static final int DOWNLOADING_SILENCE = 5;
	public static final int DOWNLOAD_COMPLETE_SILENCE = 6;
	private Handler handler;
	private ReentrantLock infoLock;
	private ReentrantLock downloadLock;
	private AtomicInteger infoNum;
	private AtomicInteger downloadNum;
	private HandlerThread thread;
	private IDataNotifyListener<UpdateBean> infoListener;
	private IDownloadInfoListener downloadListener;
	/**
	 * Polled once per read chunk, and cleared only after a download loop has seen it.
	 */
	private boolean mCancelDownload = false;
	private int downloadStatus = INIT;

	private HttpEngine() {
		init();
	}

	public static HttpEngine getInstance() {
		if (instanceEngine == null) {
			synchronized (HttpEngine.class) {
				if (instanceEngine == null) {
					instanceEngine = new HttpEngine();
				}
			}
		}
		return instanceEngine;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// This single looper thread runs every posted request in posting order.
		thread = new HandlerThread("UpdateThread");
		thread.start();
		handler = new Handler(thread.getLooper());
		infoLock = new ReentrantLock();
		downloadLock = new ReentrantLock();
		infoNum = new AtomicInteger(0);
		downloadNum = new AtomicInteger(0);
	}

	/**
	 * 取消下载
	 */
	public void setCancelDownload() {
		mCancelDownload = true;
	}

	/**
	 * 设置检测更新信息回调
	 */
	public void setDataNotifyListener(IDataNotifyListener<UpdateBean> listener) {
		infoListener = listener;
	}

	/**
	 * 设置下载apk的回调
	 */
	public void setDownloadListener(IDownloadInfoListener listener) {
		downloadListener = listener;
	}

	/**
	 * 获取下载状态
	 */
	public int getDownloadingStatus() {
		return downloadStatus;
	}

	/**
	 * 设置下载状态
	 */
	public void setDownloadingStatus(int status) {
		downloadStatus = status;
	}

	/**
	 * 检查升级更新包，获取到更新包信息
	 */
	public void checkUpdateInfo(final UpgradeRequest request,
			IDataNotifyListener<UpdateBean> listener) {
		// tryLock fails fast if another caller is inside this block right now; the infoNum > 0
		// test then catches a check that is already posted but not yet finished.
		if (infoLock.tryLock()) {
			if (infoNum.get() > 0) {
				LogHelper.w(TAG, "has request ....");
				infoLock.unlock();
				return;
			}
			infoNum.addAndGet(1);
			// The field is replaced on every call, so the callback goes to the latest caller.
			infoListener = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs synchronously on UpdateThread. A failed request yields a
						// GsonResponse whose code is -1 and whose bean is null, which takes the
						// dataError branch.
						GsonResponse gsonResponse = HttpHelper
								.invokeGsonResponse(request);
						UpdateBean updateBean = gsonResponse
								.getGsonBean(UpdateBean.class);
						if (updateBean != null) {
							LogHelper.d(TAG, "server complete , code = "
									+ updateBean.getErrcode() + " msg = "
									+ updateBean.getDescription());
							if (infoListener != null) {
								infoListener.dataNotifySuccess(updateBean);
							} else
								LogHelper.d(TAG, "none IData callback");
						} else {
							if (infoListener != null) {
								infoListener.dataError("error code is : "
										+ gsonResponse.getResponseCode());
							} else
								LogHelper.d(TAG, "none IData callback");
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (infoListener != null) {
							infoListener.dataError("get the update info error ."
									+ e.toString());
						} else
							LogHelper.e(TAG, "get the update info error ."
									+ e.toString());
					} finally {
						// Releasing the counter in finally lets the next check start even after an
						// exception.
						infoNum.decrementAndGet();
					}
				}
			});
			infoLock.unlock();
		} else {
			LogHelper.d(TAG, "已经有请求在执行了，暂时不做动作");
		}
	}

	/**
	 * 下载apk文件
	 */
	public void downloadFile(final String fileUrl, final int updateMode,
			final String apkPath, IDownloadInfoListener listener) {
		if (downloadLock.tryLock()) {
			if (downloadNum.get() > 0) {
				LogHelper.w(TAG, "downloading ..");
				downloadLock.unlock();
				return;
			}
			downloadNum.addAndGet(1);
			downloadListener = listener;
			// Reset before posting, so callers polling the status see INIT until the worker
			// begins.
			downloadStatus = INIT;
			handler.post(new Runnable() {

				@Override
				public void run() {
					// update mode 3 is the silent update
					if (updateMode == 3) {
						downloadStatus = DOWNLOADING_SILENCE;
					} else {
						downloadStatus = DOWNLOADING;
					}
					InputStream in = null;
					byte[] buffer = new byte[1024];
					int currentPro = -1;
					FileOutputStream fos = null;
					File fileTemp = new File(apkPath);
					try {
						long start = System.currentTimeMillis();
						LogHelper.i(TAG, "Start download");
						RequestInfo request = new RequestInfo(fileUrl);
						// A null response from HttpHelper after a network failure throws here and
						// is handled by the catch below.
						Response response = HttpHelper.invoke(request);
						if (!response.isSuccessful()) {
							response.body().close();
							throw new IOException("response code is : "
									+ response.code());
						}
						in = response.body().byteStream();
						long fileSize = response.body().contentLength();
						fos = new FileOutputStream(fileTemp);
						int len;
						int progress;
						long readSize = 0;
						while ((len = in.read(buffer)) != -1) {
							if (!mCancelDownload) {
								fos.write(buffer, 0, len);
								readSize += len;
								// Whole-percent progress: 512000 of 1024000 bytes gives 0.5 * 100
								// = 50.
								progress = (int) (readSize * 1.f / fileSize * 100);
								// currentPro only rises, so the listener gets at most one callback
								// per percent value.
								if (downloadListener != null
										&& currentPro < progress) {
									currentPro = progress;
									downloadListener.downloadProgress(
											updateMode, currentPro);
									LogHelper.i(TAG, "total is " + fileSize
											+ " current download " + readSize
											+ ", " + progress + "%");
								}
							} else {
								break;
							}
						}
						fos.flush();
						long end = System.currentTimeMillis();
						LogHelper
								.i(TAG, "download success , " + (end - start));
						// Set before the cancel check, which may reset it to INIT.
						if (updateMode == 3) {
							downloadStatus = DOWNLOAD_COMPLETE_SILENCE;
						} else {
							downloadStatus = DOWNLOAD_COMPLETE;
						}
						if (mCancelDownload) {
							downloadStatus = INIT;
							mCancelDownload = false;
							downloadListener.cancelDownloaded(updateMode,
									apkPath);
						} else {
							// downloadComplete returns false when the install step could not
							// start; that case reports startInstallServiceFailed and returns the
							// status to INIT.
							if (!downloadListener.downloadComplete(updateMode,
									fileTemp.getAbsolutePath())) {
								LogHelper.e(TAG, "start Install service erro");
								downloadListener.startInstallServiceFailed(
										updateMode, apkPath);
								downloadStatus = INIT;
							}

						}
					} catch (Exception e) {
						LogHelper.i(TAG, "download failed: " + e.getMessage());
						// A TimeoutException gets downloadTimeout and then downloadError as well.
						if ((e instanceof TimeoutException)
								&& downloadListener != null) {
							downloadListener
									.downloadTimeout(updateMode, apkPath);
						}
						if (downloadListener != null) {
							downloadListener.downloadError(updateMode,
									e.getMessage(),
									fileTemp.getAbsolutePath());
						}
						downloadStatus = DOWNLOAD_FAIL;
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Released in finally, so a failed or cancelled download still lets the
						// next call start.
						downloadNum.decrementAndGet();
					}
				}
			});
			downloadLock.unlock();
		} else
			LogHelper.w(TAG, "downloading update file .");
	}

}
