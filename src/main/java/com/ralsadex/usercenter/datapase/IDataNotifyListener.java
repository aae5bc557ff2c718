package com.ralsadex.usercenter.datapase;

/**
 * Receives the outcome of a request started through Const.
 */
public interface IDataNotifyListener<T>
{
    /**
      * <p>Discription:处理数据</p>
      */
    void dataNotifySucess(T object);

    /**
     *
     * Title: dataError
     * Description: 数据请求错误
     * @param code
     */
    void dataError(String code);
}
