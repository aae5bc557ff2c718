/*
 * Holds a raw JSON reply together with its conversion to clzType; setJson performs the conversion
 * and getResult reads it back.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.base;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ResponseResult<T> {
    private String json;
    private T result;
    private Type clzType;

    public ResponseResult(Type clzType) {
        this.clzType = clzType;
    }

    public String getJson() {
        return json;
    }

    public T getResult() {
        return result;
    }

    public void setJson(String json) {
        this.json = json;

        //返回json
        if (clzType == String.class || clzType == Object.class) {
            this.result = (T) json;
            return;
        }
        // 返回泛型的Bean
        try {
            this.result = new Gson().fromJson(json, this.clzType);
        } catch (Exception e) {
            this.result = null;
        }
    }
}
