/*
 * Caches an online login-page config, made of a JSON text and a background image, under the app
 * cache directory in one subfolder per current locale tag, and serves both back asynchronously.
 * refreshConfig requests the config and hands the result to saveConfig, which writes through
 * writeConfig, or to deleteConfig, which drops the whole cache folder. getText and getBg read the
 * current locale's files on the RxJava io scheduler and call back on the main thread.
 * operationState keeps these jobs from overlapping, and a read-write lock lets reads run together
 * while renames and deletes run alone.
 */
package com.ralsadex.usercenter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.ff.component.utils.common.FileUtils;
import com.ralsadex.ff.component.utils.common.GsonUtils;
import com.ralsadex.ff.component.utils.common.ScreenUtils;
import com.ralsadex.usercenter.api.ApiQrCodePageConfig;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.model.QrCodePageConfigRespBean;
import com.ralsadex.usercenter.model.QrCodePageConfigRespBean.DataBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * <pre>
 *     desc   : 扫码登录页在线配置管理类
 * </pre>
 */
public final class QrCodeLoginPageConfigManager {

    /**
     * Receives the cached config from getText; both methods are called on the Android main thread.
     */
    public interface ConfigCallback {
        void onLoaded(QrCodePageConfigRespBean.DataBean configBean);

        void onError(Throwable throwable);
    }

    /**
     * Receives the decoded background from getBg on the main thread; onError gets a missing-file
     * or failed-decode error.
     */
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);

        void onError(Throwable throwable);
    }

    private static final String TAG = "QrCodeLoginPageConfigManager";
    private static final String DIR_NAME = "u_qr_code_login_page_config";
    private static final String JSON_NAME = "json";
    private static final String JSON_NAME_TMP = "json.tmp";
    private static final String BG_NAME = "bg";
    private static final String BG_NAME_TMP = "bg.tmp";
    /**
     * Connect and read timeout in milliseconds for the background download, 60000 for each.
     */
    private static final int TIMEOUT = 60 * 1000;
    /**
     * Chunk size in bytes used when copying the download stream into the temp file.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Holds only the application context taken in getInstance, so the static field does not keep
     * an Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile QrCodeLoginPageConfigManager instance = null;
    private final Context appContext;
    /**
     * Job state shared by refresh, save and delete: 0 is idle, 1 a network request pending, 2 a
     * file save or delete running. A refresh starts only from 0.
     */
    private final AtomicInteger operationState = new AtomicInteger(0);
    /**
     * Guards the cache files. Readers share the read lock: getText, getBg and the old-content
     * check in writeConfig. Renaming new files into place and deleting folders take the write
     * lock.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

    private QrCodeLoginPageConfigManager(Context appContext) {
        this.appContext = appContext;
    }

    private File getConfigDir() {
        File cacheDir = appContext.getCacheDir();
        return new File(cacheDir, DIR_NAME);
    }

    /**
     * Returns the language tag of the first configured locale, for example en-US, or unknown when
     * none is set. Android N and later read the locale list, older versions the single locale
     * field. The tag names the per-locale subfolder, so after a language change reads look in a
     * different folder.
     */
    private String getLocaleTag() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = appContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = appContext.getResources().getConfiguration().locale;
        }

        return locale == null ? "unknown" : locale.toLanguageTag();
    }

    /**
     * Creates the single instance lazily with double-checked locking on the volatile field; the
     * context passed on later calls is ignored.
     */
    public static QrCodeLoginPageConfigManager getInstance(Context context) {
        // 双重检查
        if (instance == null) {
            synchronized (QrCodeLoginPageConfigManager.class) {
                if (instance == null) {
                    instance = new QrCodeLoginPageConfigManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 删除缓存配置内容
     */
    private void deleteConfig() {
        // Skips when a save or delete is already running. When called from refreshConfig the state
        // is 1 here, and it is overwritten with 2.
        if (operationState.get() == 2) {
            Logger.debug(TAG, "deleteConfig already in deleting");
            return;
        }

        operationState.set(2);
        Logger.debug(TAG, "deleteConfig start deleting");

        Observable.just(Boolean.TRUE).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean unused) throws Exception {
                // Exclusive lock so that no getText or getBg read sees a folder that is half
                // deleted.
                writeLock.lock();
                try {
                    // 将整个缓存目录删除
                    File dir = getConfigDir();
                    // A missing folder counts as success; a failed delete goes to onError, which
                    // still resets the state.
                    if (dir.exists() && !FileUtils.delete(dir)) {
                        throw new IOException("删除缓存配置失败");
                    }
                } finally {
                    writeLock.unlock();
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                Logger.debug(TAG, "deleteConfig onNext: " + value);
                // Only a 2 is reset to 0, so a state that changed in the meantime is left alone.
                operationState.compareAndSet(2, 0);
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "deleteConfig onError: " + e);
                operationState.compareAndSet(2, 0);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 刷新缓存配置内容
     */
    public void refreshConfig() {
        // Moves 0 to 1 atomically. While a request, save or delete is running, this call does
        // nothing; it is not queued.
        if (!operationState.compareAndSet(0, 1)) {
            Logger.debug(TAG, "refreshConfig ignored");
            return;
        }

        Logger.debug(TAG, "refreshConfig start request");

        ApiExecutor.execute(new ApiQrCodePageConfig().build(),
                new ApiSubscriber<QrCodePageConfigRespBean>() {
                    @Override
                    public void onNext(QrCodePageConfigRespBean bean) {
                        Logger.LogBuilder log = Logger.debugLog(TAG);
                        log.append("refreshConfig onNext: ");
                        log.appendKeyValue("code", bean.getCode());
                        log.appendKeyValue(", msg", bean.getMsg());
                        log.print();

                        // A successful response with data is cached. Any other response clears the
                        // cache for every locale. Both paths move the state on to 2.
                        if (bean.isSuccess() && bean.getData() != null) {
                            // 缓存
                            saveConfig(bean.getData());
                        } else {
                            // 同一删除缓存
                            deleteConfig();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "refreshConfig onError: " + e);
                        // A network failure ends the refresh without touching the cached files.
                        operationState.compareAndSet(1, 0);
                    }
                });
    }

    /**
     * Runs on an io thread from saveConfig and writes the config into the current locale's folder.
     * It serialises the bean, and if the stored JSON already equals it, it throws so that nothing
     * is rewritten and the save ends through onError. Otherwise it writes the JSON and downloads
     * the background into temp files. Then, under the write lock, it renames them over the live
     * files and removes every other entry in the cache folder.
     */
    private void writeConfig(DataBean dataBean) throws Exception {
        // 文件目录
        File dir = getConfigDir();
        // 根据当前语言环境创建文件夹
        File localDir = new File(dir, getLocaleTag());
        if (!localDir.exists()) {
            if (!localDir.mkdirs()) {
                throw new IOException("创建缓存文件夹失败");
            }
        }

        // 配置文本
        String content = GsonUtils.toJson(dataBean);
        // 配置url
        String url = dataBean.getBackgroundPoster();

        // 缓存文件
        File jsonFile = new File(localDir, JSON_NAME);
        // A failed read of the old file is only printed and leaves oldContent null, so the rewrite
        // goes ahead.
        if (jsonFile.exists()) {
            String oldContent = null;
            readLock.lock();
            try {
                oldContent = readFile(jsonFile);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                readLock.unlock();
            }

            // readFile drops line breaks when it joins lines, so this equality holds only when the
            // stored text had none.
            if (!TextUtils.isEmpty(oldContent)) {
                // 比较新旧配置
                if (TextUtils.equals(oldContent, content)) {
                    // 已存在，不写了
                    throw new Exception("缓存已存在");
                }
            }
        }

        File bgFile = new File(localDir, BG_NAME);
        // 临时json
        File jsonFileTmp = new File(localDir, JSON_NAME_TMP);
        // 临时bg
        File bgFileTmp = new File(localDir, BG_NAME_TMP);

        jsonFileTmp.deleteOnExit();
        bgFileTmp.deleteOnExit();

        // Temp files are filled before any lock is taken, so readers are blocked only during the
        // renames and cleanup. If the download throws, the live files are not renamed over.
        try {
            // 写入文本
            if (!TextUtils.isEmpty(content)) {
                writeFile(jsonFileTmp, content);
            }

            // 写入图片
            if (!TextUtils.isEmpty(url)) {
                downloadBg(bgFileTmp, url);
            }

            writeLock.lock();
            try {
                // 标记原缓存文件在退出时删除
                jsonFile.deleteOnExit();
                bgFile.deleteOnExit();

                // 重命令json
                if (jsonFileTmp.exists()) {
                    jsonFileTmp.renameTo(jsonFile);
                }

                // 重命令bg
                if (bgFileTmp.exists()) {
                    bgFileTmp.renameTo(bgFile);
                }

                // 删除冗余本地目录
                FileUtils.deleteFilesInDirWithFilter(dir, new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return !localDir.equals(file);
                    }
                });
            } finally {
                writeLock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            jsonFileTmp.deleteOnExit();
            bgFileTmp.deleteOnExit();

            // An empty locale folder is removed. listFiles returns null when the path is not a
            // readable folder.
            File[] childs = localDir.listFiles();
            if (childs == null || childs.length == 0) {
                // 删除子目录
                FileUtils.delete(localDir);
            }
        }
    }

    /**
     * 获取缓存配置
     */
    public void getText(ConfigCallback callback) {
        // Loads the current locale's JSON on an io thread and delivers it on the main thread. A
        // missing file, a failed read or JSON that parses to null all reach callback.onError.
        Logger.debug(TAG, "getText");

        Observable.just(Boolean.TRUE).map(new Function<Boolean, DataBean>() {
            @Override
            public DataBean apply(Boolean unused) throws Exception {
                // 文件目录
                File dir = getConfigDir();
                // 当前语言环境对应的文件夹
                File localDir = new File(dir, getLocaleTag());
                File jsonFile = new File(localDir, JSON_NAME);
                if (!jsonFile.exists()) {
                    throw new IOException("缓存json文件不存在");
                }

                DataBean json = null;
                // Shared lock so this read does not overlap a rename in writeConfig or a delete in
                // deleteConfig.
                readLock.lock();
                try {
                    json = readConfig(jsonFile);
                } finally {
                    readLock.unlock();
                }

                if (json == null) {
                    throw new Exception("读取json文件失败");
                }

                return json;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean value) {
                Logger.debug(TAG, "getText onNext: " + value);

                callback.onLoaded(value);
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "getText onError: " + e);

                callback.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as getText, for the background image. A missing file or a null decode result goes
     * to callback.onError; otherwise the scaled Bitmap goes to onLoaded on the main thread.
     */
    public void getBg(BitmapCallback callback) {
        Logger.debug(TAG, "getBg");

        Observable.just(Boolean.TRUE).map(new Function<Boolean, Bitmap>() {
            @Override
            public Bitmap apply(Boolean unused) throws Exception {
                // 文件目录
                File dir = getConfigDir();
                // 当前语言环境对应的文件夹
                File localDir = new File(dir, getLocaleTag());
                File bgFile = new File(localDir, BG_NAME);
                if (!bgFile.exists()) {
                    throw new IOException("缓存bg文件不存在");
                }

                Bitmap bitmap = null;
                readLock.lock();
                try {
                    bitmap = readBg(bgFile);
                } finally {
                    readLock.unlock();
                }

                if (bitmap == null) {
                    throw new Exception("读取bg文件失败");
                }

                return bitmap;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Bitmap value) {
                Logger.debug(TAG, "getBg onNext: " + value);

                callback.onLoaded(value);
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "getBg onError: " + e);

                callback.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sets the state to 2, normally from the 1 set by refreshConfig, and runs writeConfig on an io
     * thread. Success, an unchanged config and any write failure all end in the observer, which
     * resets 2 to 0.
     */
    private void saveConfig(DataBean dataBean) {
        if (operationState.get() == 2) {
            Logger.debug(TAG, "saveConfig already in saving");
            return;
        }

        operationState.set(2);
        Logger.debug(TAG, "saveConfig start saving");

        Observable.just(dataBean).map(new Function<DataBean, Boolean>() {
            @Override
            public Boolean apply(DataBean qrCodePageConfigRespBean) throws Exception {
                writeConfig(qrCodePageConfigRespBean);
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                Logger.debug(TAG, "saveConfig onNext: " + value);
                operationState.compareAndSet(2, 0);
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "saveConfig onError: " + e);
                operationState.compareAndSet(2, 0);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Decodes the background scaled down toward the screen size. The app screen size is tried
     * first, and the full screen size is used if either side is not positive. With no usable size
     * the file is decoded at full size. RGB_565 uses 2 bytes per pixel and has no alpha.
     */
    private Bitmap readBg(File file) throws Exception {
        int outWidth = ScreenUtils.getAppScreenWidth();
        int outHeight = ScreenUtils.getAppScreenHeight();
        if (outWidth <= 0 || outHeight <= 0) {
            outWidth = ScreenUtils.getScreenWidth();
            outHeight = ScreenUtils.getScreenHeight();
        }

        Logger.LogBuilder outLog = Logger.debugLog(TAG);
        outLog.append("readBg: ");
        outLog.appendKeyValue("outWidth", outWidth);
        outLog.appendKeyValue(", outHeight", outHeight);
        outLog.print();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        if (outWidth > 0 && outHeight > 0) {
            // 只解析图片的长度和宽度
            options.inJustDecodeBounds = true;
            // This first pass reads only the image size; decodeFile returns no bitmap while
            // inJustDecodeBounds is set.
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            // 获取图片的长和宽
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;
            Logger.LogBuilder srcLog = Logger.debugLog(TAG);
            srcLog.append("readBg: ");
            srcLog.appendKeyValue("srcWidth", srcWidth);
            srcLog.appendKeyValue(", srcHeight", srcHeight);
            srcLog.print();

            if (srcWidth > outWidth || srcHeight > outHeight) {
                float sampleX = srcWidth / (float) outWidth;
                float sampleY = srcHeight / (float) outHeight;

                // When one ratio is more than 1.5 times the other, the larger one is chosen;
                // otherwise the smaller one is used. For a 3840x2160 image on a 1080x1920 screen,
                // sampleX is 3.56 and sampleY is 1.13. Since 3.56/1.13 is above 1.5, sample is
                // 3.56.
                float sample;
                if (sampleX / sampleY > 1.5f) {
                    sample = sampleX;
                } else if (sampleY / sampleX > 1.5f) {
                    sample = sampleY;
                } else {
                    sample = Math.min(sampleX, sampleY);
                }

                Logger.LogBuilder sampleLog = Logger.debugLog(TAG);
                sampleLog.append("readBg: ");
                sampleLog.appendKeyValue("sampleX", sampleX);
                sampleLog.appendKeyValue(", sampleY", sampleY);
                sampleLog.appendKeyValue(", sample", sample);
                sampleLog.print();

                // 图片缩放
                options.inSampleSize = Math.max(1, (int) sample);

                Logger.LogBuilder sizeLog = Logger.debugLog(TAG);
                sizeLog.append("readBg: ");
                sizeLog.appendKeyValue("inSampleSize", options.inSampleSize);
                sizeLog.print();
            }

            // Turns off the bounds-only pass so the final decode returns pixels.
            options.inJustDecodeBounds = false;
        }

        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Parses the whole file text as a DataBean; read failures propagate to the caller.
     */
    private DataBean readConfig(File file) throws Exception {
        String content = readFile(file);
        return GsonUtils.fromJson(content, DataBean.class);
    }

    /**
     * Reads the file as UTF-8 and joins its lines with the line terminators removed; an empty file
     * gives an empty string.
     */
    private String readFile(File file) throws Exception {
        try (InputStream iStream = new FileInputStream(file);
             InputStreamReader isReader = new InputStreamReader(iStream, StandardCharsets.UTF_8);
             BufferedReader reader = new BufferedReader(isReader)) {
            StringBuilder builder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            return builder.toString();
        }
    }

    /**
     * Writes the text as UTF-8, replacing any existing content of the file.
     */
    private void writeFile(File file, String content) throws Exception {
        try (OutputStream oStream = new FileOutputStream(file);
             OutputStreamWriter osWriter = new OutputStreamWriter(oStream, StandardCharsets.UTF_8);
             BufferedWriter writer = new BufferedWriter(osWriter)) {
            writer.write(content);
            writer.flush();
        }
    }

    /**
     * Downloads the image with a plain GET that follows redirects and streams it into destRef. Any
     * status other than 200 throws with the server message and code before destRef is opened.
     */
    private void downloadBg(File destRef, String srcRef) throws Exception {
        URL url = new URL(srcRef);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setReadTimeout(TIMEOUT);
        connection.setConnectTimeout(TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.connect();

        int code = connection.getResponseCode();
        String message = connection.getResponseMessage();

        if (code != HttpURLConnection.HTTP_OK) {
            throw new Exception(message + ": " + code);
        }

        try (InputStream iStream = new BufferedInputStream(connection.getInputStream());
             OutputStream oStream = new BufferedOutputStream(new FileOutputStream(destRef));) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = 0;
            // Copies until read returns -1 at end of stream; each write uses only the len bytes
            // actually read.
            while ((len = iStream.read(buffer)) != -1) {
                oStream.write(buffer, 0, len);
            }
            oStream.flush();
        }
    }

}
