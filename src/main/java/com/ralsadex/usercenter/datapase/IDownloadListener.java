/*
 * Callbacks for downloaded data, given as an object or raw string, or for an error message.
 */
package com.ralsadex.usercenter.datapase;

public interface IDownloadListener {
    /**
     * <p>Discription:处理数据</p>
     */
    void parseData(Object object);
    void parseData(String object);
    void dataError(String errorMessage);
    int agreement();
}
