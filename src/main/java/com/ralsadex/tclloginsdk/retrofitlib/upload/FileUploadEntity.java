/*
 * Bundles one multipart upload for UploadHelper. The maps are held by reference, and either may be
 * null to send no fields or no files.
 */
package com.ralsadex.tclloginsdk.retrofitlib.upload;

import java.io.File;
import java.util.Map;

/**
 * 文件上传实体: the URL, the form fields and the files, each file under its form field name.
 */
public class FileUploadEntity {
    public String url;
    public Map<String, String> params;
    public Map<String, File> files;

    public FileUploadEntity(String url, Map<String, String> params, Map<String, File> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }
}
