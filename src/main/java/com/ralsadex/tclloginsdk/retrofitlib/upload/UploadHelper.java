/*
 * Turns a FileUploadEntity into named multipart parts, sends them through
 * BaseServerApi.uploadFile, and routes progress, the reply text and failures to a single
 * UploadProgress. Text fields become text/plain parts, and each file is wrapped so that writing
 * its bytes reports progress.
 */
package com.ralsadex.tclloginsdk.retrofitlib.upload;

import com.ralsadex.tclloginsdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tclloginsdk.retrofitlib.servers.BaseServerApi;
import com.ralsadex.tclloginsdk.retrofitlib.utils.RxUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 功能:文件上传。Sends the entity as one multipart request; progress is reported per file, and
 * the reply text goes to onSuccess on the main thread.
 */
public class UploadHelper {
    private final BaseServerApi serverApi;

    public UploadHelper(BaseServerApi serverApi) {
        this.serverApi = serverApi;
    }

    public void upload(FileUploadEntity entity, final UploadProgress uploadProgress) {
        // A HashMap keeps no order, so the parts are sent in no fixed order.
        Map<String, RequestBody> parts = new HashMap<>();
        // Either map may be null; a null map adds no parts.
        if (entity.params != null) {
            for (Map.Entry<String, String> param : entity.params.entrySet()) {
                parts.put(param.getKey(), RequestBody.create(MediaType.parse("text/plain"), param.getValue()));
            }
        }
        if (entity.files != null) {
            // For key avatar and file a.png, the part name below becomes avatar"; filename="a.png,
            // so the header reads name="avatar"; filename="a.png".
            for (Map.Entry<String, File> file : entity.files.entrySet()) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file.getValue());
                // The part name carries the file name: Retrofit writes it into Content-Disposition.
                parts.put(file.getKey() + "\"; filename=\"" + file.getValue().getName(),
                        new UploadFileRequestBody(fileBody, new UploadFileRequestBody.UploadBodyListener() {
                            @Override
                            public void onProgress(long progress, long max, boolean done) {
                                // uploadProgress must not be null; it receives the progress of
                                // every file part.
                                uploadProgress.onProgress(progress, max, done);
                            }
                        }));
            }
        }
        serverApi.uploadFile(entity.url, parts)
                .compose(RxUtils.<ResponseBody>applyTransform())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reading the body can throw, so a reply that fails to read goes to
                            // onFailed instead of onSuccess.
                            uploadProgress.onSuccess(responseBody.string());
                        } catch (Exception e) {
                            uploadProgress.onFailed(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the request and of the transform chain both arrive here, and
                        // e.getMessage may be null.
                        uploadProgress.onFailed(e, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
