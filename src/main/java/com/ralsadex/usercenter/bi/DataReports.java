/*
 * Builds string maps that describe user-center screen events and hands each one to
 * DataReport.custReport. Most methods need a non-empty user id and start from one of the two
 * Buttonhashmap overloads, which return null without one. They then replace null extra fields with
 * empty strings, add their own fixed "type" value and log every entry before reporting.
 * RefreshQRImageBI reports even without a user id, while ButtonReportBI and NumberRegistReportBI
 * send only an activity id and one value, with no type and no null handling.
 */
package com.ralsadex.usercenter.bi;

import android.util.Log;

import bi.com.tcl.bi.DataReport;

import java.util.HashMap;

public class DataReports {
    public static String TAG = "UserCenter_OverSeas_" + DataReports.class.getSimpleName();

    /**
     * Nothing is reported when the user id is null or empty; the same check is repeated inside
     * Buttonhashmap.
     */
    public static void UserInformationBI(String mActID,String mButtonID,String mUserID ,String mPhoneNum, String mEmailAddr){
        if(mUserID != null && !"".equals(mUserID)){
            HashMap<String, String> map = Buttonhashmap(mActID, mButtonID, mUserID);
            if(map != null) {

                // Null contact fields become empty strings so the map never holds null values for
                // them.
                if (mPhoneNum == null) {
                    mPhoneNum = "";
                    Log.d(TAG, "mPhoneNum is empty");
                }

                if (mEmailAddr == null) {
                    mEmailAddr = "";
                    Log.d(TAG, "mEmailAddr is empty");
                }
                map.put("PhoneNum", mPhoneNum);
                map.put("EmailAddr", mEmailAddr);
                // Each reporting method puts its own fixed type value; this is the one used for
                // user-information events.
                map.put("type", "3J8QXTL6M5");

                // The phone number and email address still go into the report, but they are left
                // out of the log output.
                for(Object o : map.keySet()) {
                    if ("PhoneNum".equals(o) || "EmailAddr".equals(o)) {
                        continue;
                    }
                    Log.d(TAG, "UserInformationBI ButtonDataReport key== " + o + " value==  " + map.get(o));
                }

                DataReport.custReport(map);
            }
        }else {
            Log.d(TAG, "mUserID is empty");
        }
    }

    /**
     * Sends only the activity, button and user ids plus this method's type value.
     */
    public static void PaymentHistoryBI(String mActID,String mButtonID,String mUserID ){

        if(mUserID != null && !"".equals(mUserID)) {
            HashMap<String, String> map = Buttonhashmap(mActID, mButtonID, mUserID);
            if(map != null) {
                map.put("type", "3J8QXXBJU0");
                for(Object o : map.keySet()) {
                    Log.d(TAG, "PaymentHistoryBI ButtonDataReport key== " + o + " value==  " + map.get(o));
                }
                DataReport.custReport(map);
            }
        }else {
            Log.d(TAG, "mUserID is empty");
        }
    }

    /**
     * Unlike the other user-based reporters, this one always reports: a null or empty user id is
     * sent as "". The map is built directly, so it has no ButtonID key.
     */
    public static void RefreshQRImageBI(String mActID,String mUserID ,String mQRType){
        if(mUserID == null || "".equals(mUserID)){
           mUserID = "";
            Log.d(TAG, "mUserID is empty");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // A null activity id is put in as null; only the user id and QR type are replaced with "".
        map.put("ActivityID", mActID);
        map.put("UserID", mUserID);
        if(mQRType == null){
            mQRType = "";
            Log.d(TAG, "mQRType is empty");
        }
        map.put("QRType", mQRType);
        map.put("type", "3J8QXZTC32");
        for(Object o : map.keySet()) {
            Log.d(TAG, "RefreshQRImageBI ButtonDataReport key== " + o + " value==  " + map.get(o));
        }
        DataReport.custReport(map);
    }

    /**
     * Fails silently apart from a log line when the user id is missing; a null amount is sent as
     * "".
     */
    public static void NewCardBI(String mActID,String mButtonID,String mUserID , String mAmount){

        if(mUserID != null && !"".equals(mUserID)) {
            HashMap<String, String> map = Buttonhashmap(mActID, mButtonID, mUserID);
            if(map != null) {
                if (mAmount == null) {
                    mAmount = "";
                    Log.d(TAG, "mAmount is empty");
                }
                map.put("Amount", mAmount);
                map.put("type", "3J8QY384O3");
                for (Object o : map.keySet()) {
                    Log.d(TAG, "NewCardBI ButtonDataReport key== " + o + " value==  " + map.get(o));
                }
                DataReport.custReport(map);
            }
        }else {
            Log.d(TAG, "mUserID is empty");
        }
    }

    /**
     * Uses the two-argument Buttonhashmap, so the map has no ButtonID. For example, PayBI(act,
     * null, "u1", "USD", "9.99") sends ActivityID, UserID "u1", PayType "", CurrencyType "USD",
     * Amount "9.99" and the type value.
     */
    public static void PayBI(String mActID,String mPayType,String mUserID ,
                            String mCurrencyType , String mAmount){

        if(mUserID != null && !"".equals(mUserID)) {
            HashMap<String, String> map = Buttonhashmap(mActID, mUserID);
            if(map != null) {
                if (mPayType == null) {
                    mPayType = "";
                    Log.d(TAG, "mPayType is empty");
                }
                if (mCurrencyType == null) {
                    mCurrencyType = "";
                    Log.d(TAG, "mCurrencyType is empty");
                }
                if (mAmount == null) {
                    mAmount = "";
                    Log.d(TAG, "mAmount is empty");
                }
                map.put("PayType", mPayType);
                map.put("CurrencyType", mCurrencyType);
                map.put("Amount", mAmount);
                map.put("type", "3J8QYAC2G5");
                for (Object o : map.keySet()) {
                    Log.d(TAG, "PayBI ButtonDataReport key== " + o + " value==  " + map.get(o));
                }
                DataReport.custReport(map);
            }
        }else {
            Log.d(TAG, "mUserID is empty");
        }
    }
    /** A press of a button of a screen that no user is signed in on yet. */
    public static void ButtonReportBI(String mActID, String mButtonID) {
        // No user id and no type entry are added, and null ids are put into the map as they are.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ActivityID", mActID);
        map.put("ButtonID", mButtonID);
        DataReport.custReport(map);
    }

    /** An activation code a screen shows. */
    public static void NumberRegistReportBI(String mActID, String mNumber) {
        // Same shape as ButtonReportBI, with the shown number in place of a button id.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ActivityID", mActID);
        map.put("Number", mNumber);
        DataReport.custReport(map);
    }

    /**
     * Returns null rather than an empty map when the user id is null or empty, so every caller
     * must check for null. Activity and button ids are copied in even when they are null.
     */
    public static HashMap<String, String> Buttonhashmap(String mActID,String mButtonID,String mUserID) {
        HashMap<String, String> map = null;
        if(mUserID != null && !"".equals(mUserID)) {
            map = new HashMap<String, String>();
            map.put("ActivityID", mActID);
            map.put("ButtonID", mButtonID);
            map.put("UserID", mUserID);
        }else {
            Log.d(TAG, "mUserID is empty");
        }
        return map;
    }

    /**
     * Follows the same rule as the three-argument form, for reports that carry no button id.
     */
    public static HashMap<String, String> Buttonhashmap(String mActID,String mUserID) {
        HashMap<String, String> map = null;
        if(mUserID != null && !"".equals(mUserID)) {
            map = new HashMap<String, String>();
            map.put("ActivityID", mActID);
            map.put("UserID", mUserID);
        }else {
            Log.d(TAG, "mUserID is empty");
        }
        return map;
    }
}
