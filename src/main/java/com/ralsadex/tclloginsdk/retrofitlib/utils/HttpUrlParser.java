/*
 * Checks that a URL is absolute http or https and turns its query string into a name-to-value map.
 * The parser takes names from OkHttp's HttpUrl and values from the raw text after the first '?'.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils;

import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import okhttp3.HttpUrl;

/**
 * 解析URL的工具类
 */
public class HttpUrlParser {
  private static String TAG = "HttpUrlParser";

  /**
   * 检查Url是否合法
   *
   * @param url
   * @return
   */
  public static boolean isValidUrl(String url) {
    URI uri = null;
    try {
      uri = new URI(url);
    } catch (URISyntaxException e) {
      e.printStackTrace();
      return false;
    }
    if (uri.getHost() == null) {

      return false;

    }

    return "http".equalsIgnoreCase(uri.getScheme())
        || "https".equalsIgnoreCase(uri.getScheme());

  }

  /**
   * URL中的查询参数转换成HashMap
   *
   * @param url
   * @return
   */
  public static HashMap parserUrlParamsMap(String url) {
    HashMap<String, String> paramsMap = new HashMap<>();
    // Null, empty, invalid and query-less URLs all return an empty map.
    if (url == null || url.length() == 0) {
      return paramsMap;
    } else if (isValidUrl(url)) {
      int index = url.indexOf('?');
      if (index == -1) {
        return paramsMap;
      } else {
        HttpUrl httpUrl = null;
        httpUrl = HttpUrl.parse(url);
        String queryString = url.substring(index + 1);
        TclLogUtil.logD(TAG, "queryString:" + queryString);
        // Values come from the raw segments, so they keep their percent-encoding.
        String[] queryStringArr = queryString.split("&");
        for (int i = 0; i < httpUrl.queryParameterNames().size(); i++) {

          TclLogUtil.logD(TAG, httpUrl.queryParameterName(i));

          for (String queryParam : queryStringArr) {
            // A later segment overwrites an earlier one, so "?a=1&a=2" yields a mapped to "2".
            if (queryParam.startsWith(httpUrl.queryParameterName(i) + "=")
                || queryParam.equals(httpUrl.queryParameterName(i))) {
              paramsMap.put(httpUrl.queryParameterName(i), queryParam.replace(httpUrl.queryParameterName(i) + "=", ""));
            }
          }
        }
      }
      return paramsMap;
    } else {
      return new HashMap<>();
    }
  }
}
