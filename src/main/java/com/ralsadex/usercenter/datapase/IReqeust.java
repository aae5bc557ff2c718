package com.ralsadex.usercenter.datapase;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Supplies the URL, body and response type; GetJsonThread calls getJson off the main thread.
 */
public interface IReqeust {
    /**
     * @return the request URL
     */
    String getURL();

    /**
     * @return the request body
     */
    String getJson();

    /**
     * @return the type the response is parsed into
     */
    Type getGsonType();

    HashMap<String, String> getUserMap();
}
