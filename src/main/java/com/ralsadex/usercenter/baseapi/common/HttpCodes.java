/*
 * Reports whether a response code falls outside a fixed set of known codes. The listed HTTP 1xx to
 * 5xx statuses and 1000 to 1003, 1005 and 1006 give false; any other value gives true.
 */
package com.ralsadex.usercenter.baseapi.common;

public class HttpCodes {

    public static boolean isUnknownStatus(int responseCode) {
        switch (responseCode) {
            case 400:
            case 401:
            case 100:
            case 101:
            case 307:
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
            case 416:
            case 417:
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1005:
            case 1006:
                // For example, 200 or 1005 returns false, while 418, 1004 or -1 returns true.
                return false;
        }
        return true;
    }
}
