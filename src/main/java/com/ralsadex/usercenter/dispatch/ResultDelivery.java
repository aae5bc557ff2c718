package com.ralsadex.usercenter.dispatch;

/**
 * 数据分发处理
 *
 * @param <T> 待处理对象类型
 * @param <R> 处理完成以后的结果类型
 */
public abstract class ResultDelivery<T, R> extends ResultListener<R> {

    /**
     * 处理数据使用
     *
     * @param data 数据
     */
    public void deliver(T data) {

    }
}
