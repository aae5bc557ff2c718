/*
 * Mutable record for one file download: the source URL, the save folder and file name, the total
 * length, the current and breakpoint progress, a state code, a type code and a refreshTime value.
 * Every method is a plain getter or setter with no checks, so callers must keep progress,
 * breakProgress and fileLength consistent themselves.
 */
package com.ralsadex.tclloginsdk.retrofitlib.request;

/**
 * 文件下载信息
 */

public class FileLoadInfo {
    private long key;
    private String url;//下载链接
    private String fileSavePath;//下载文件保存路径
    private String fileName;//文件名
    /**
     * Starts at 0, like the other long fields.
     */
    private long refreshTime = 0L;
    private long fileLength;//文件总长度
    private long progress;//当前进度
    /**
     * A new instance starts with state 1, while every other numeric field starts at 0.
     */
    private int state = 1;//状态
    private int type;//下载类型
    /**
     * Held separately from progress; no method here updates one from the other.
     */
    private long breakProgress;//断点进度

    public long getBreakProgress() {
        return breakProgress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public long getKey() {
        return key;
    }

    public long getProgress() {
        return progress;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setBreakProgress(long breakProgress) {
        this.breakProgress = breakProgress;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
