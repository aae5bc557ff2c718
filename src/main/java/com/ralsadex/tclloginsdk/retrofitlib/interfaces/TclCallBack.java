/*
 * Base callback for typed results. Its generic argument is read back at runtime through
 * getClassType, and formatDataBack wraps a status and a message into a JSON failure report.
 */
package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 功能:获取到正常结果的封装,主要用于处理外部传入的类型
 */

public abstract class TclCallBack<T> {

    public abstract void onSuccess(T objecjt);

    /**
     * 功能:失败的处理
     */

    public abstract void onFail(String stringInfo,int status,String msg);

    /**
     * 功能:错误的封装成json
     * @param status 状态
     * @param msg 提示信息
     */
    public void formatDataBack(int status,String msg){
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("status",status);
            jsonObject.put("msg",msg);
            // The message goes in the first argument and the JSON in the third. For example,
            // status 401 with message m gives onFail(m, 401, a JSON string holding status 401 and
            // msg m).
            onFail(msg,status,jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Type getClassType() {
        return getSuperclassTypeParameter(getClass(), 0);
    }

    /**
     * Only the direct superclass is inspected. For example, new TclCallBack<User>(){} gives User,
     * but a subclass of that anonymous class gives Object.class.
     */
    private Type getSuperclassTypeParameter(Class<?> subclass, int index) {
        Type superclass = subclass.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return Object.class; //接口不是ParameterizedType的，不知道泛型的实际类型
        }

        Type[] typeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
        // An index outside the argument array gives Object.class instead of throwing.
        if (index >= typeArguments.length || index < 0) {
            return Object.class;
        }

        return typeArguments[index];
    }

}
