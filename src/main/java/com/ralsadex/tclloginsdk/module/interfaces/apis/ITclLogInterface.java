/*
 * Declares a pluggable logger with debug, error and info methods, each taking a tag and message.
 */
package com.ralsadex.tclloginsdk.module.interfaces.apis;

public interface ITclLogInterface {

     void logD(String tag,String msg);
     void logE(String tag,String msg);
     void logI(String tag,String msg);

}
