/*
 * Decides whether writing a file of a given length would still leave enough free space on the
 * /data partition. The usable space minus the file length must exceed a threshold, the smaller of
 * a fixed byte amount and a percentage of the partition's total size. The two public checks differ
 * in where those two numbers come from and in how they treat a negative length.
 */
package com.ralsadex.ffutils.memthreshold;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class MemThreshold {
    private static final String TAG = "MemThreshold";

    private static final double DATA_THRESHOLD_PERCENT_FIXED_VALUE = 0.1; // 10%
    /**
     * 500 * 1024 * 1024 = 524288000 is computed in int arithmetic, which fits, before widening to
     * long.
     */
    private static final long DATA_THRESHOLD_FIXED_VALUE = 500*1024*1024; //500M

    private MemThreshold(){
    }

    /**
     * A negative length throws ArithmeticException instead of returning false. Example: with 2 GiB
     * usable and a 1.6 GiB file, about 410 MiB remains; on a 32 GiB partition the threshold is
     * min(3.2 GiB, 500 MiB) = 500 MiB, so the answer is false.
     */
    public static boolean isDataspaceEnough(long fileLength){

        if( fileLength < 0){
            Log.i(TAG, "fileLength="+fileLength+"<0 ,check if overflow exists or not,return false");
            throw new ArithmeticException("Please check if overflow exists or not (fileLength="+fileLength+")");
        }

        long DataAvailableSize = getAvailableDataSize();
        // May go negative when the file is larger than the free space; the strict comparison below
        // then fails, because the threshold is never negative.
        long curAvailableSize = DataAvailableSize - fileLength;
        long thresholdBak = getMemThreshold(DATA_THRESHOLD_FIXED_VALUE, DATA_THRESHOLD_PERCENT_FIXED_VALUE);

        Log.i(TAG, "Available data size:"+DataAvailableSize+",filelength:"+fileLength);
        Log.i(TAG, "curAvailableSize:"+ curAvailableSize);
        Log.i(TAG, "MemThresholdBak:"+ thresholdBak);

        if (curAvailableSize > thresholdBak) {
            Log.i(TAG, "data space is Enough!!!");
            return true;
        } else {
            Log.e(TAG, "data space is not big Enough!!!");
            return false;
        }
    }

    /**
     * Caller values below 10% or 500 MiB are raised to those floors, so the threshold is never
     * smaller than the default one; a negative length returns false here rather than throwing.
     */
    public static boolean isDataspaceEnough(long fileLength, long userDefinedValue, double userDefinedPercent ){

        if( fileLength < 0){
            Log.e(TAG, "fileLength="+fileLength+"<0 ,check if overflow exists or not,return false");
            return false;
        }

        long DataAvailableSize = getAvailableDataSize();
        long curAvailableSize = DataAvailableSize - fileLength;

        if( userDefinedPercent < DATA_THRESHOLD_PERCENT_FIXED_VALUE ){
            Log.w(TAG, "WARNING! userDefinedPercent="+userDefinedPercent+" can not under "+DATA_THRESHOLD_PERCENT_FIXED_VALUE+",set to "+DATA_THRESHOLD_PERCENT_FIXED_VALUE);
            userDefinedPercent = DATA_THRESHOLD_PERCENT_FIXED_VALUE;
        }

        if( userDefinedValue < DATA_THRESHOLD_FIXED_VALUE ){
            Log.w(TAG, "WARNING! userDefinedValue="+userDefinedValue+" can not under "+DATA_THRESHOLD_FIXED_VALUE+",set to "+DATA_THRESHOLD_FIXED_VALUE);
            userDefinedValue = DATA_THRESHOLD_FIXED_VALUE;
        }

        long thresholdBak = getMemThreshold(userDefinedValue, userDefinedPercent);

        Log.i(TAG, "Available data size:"+DataAvailableSize+",filelength:"+fileLength);
        Log.i(TAG, "curAvailableSize:"+ curAvailableSize);
        Log.i(TAG, "MemThresholdBak:"+ thresholdBak);

        if (curAvailableSize > thresholdBak) {
            Log.i(TAG, "data space is Enough!!!");
            return true;
        } else {
            Log.e(TAG, "data space is not big Enough!!!" );
            return false;
        }
    }

    /**
     * The threshold is min(total size * percent, fixed value); e.g. on a 4 GiB partition with
     * defaults, 10% is about 410 MiB, which is below 500 MiB, so the percentage decides.
     */
    private static long getMemThreshold(long memThresholdValue, double memThresholdPercent) {
        long dataSize = getDataFileSize();
        long fixedValue = memThresholdValue;
        long dataValue = (long) (dataSize * memThresholdPercent);

        Log.i(TAG, "set fixedValue="+fixedValue+"" + ",set dataValue =" + dataValue);

        return Math.min(dataValue, fixedValue);
    }


    private static long getDataFileSize(){
        File path = Environment.getDataDirectory();
        return path.getTotalSpace();
    }

    private static long getAvailableDataSize(){
        File path = Environment.getDataDirectory();
        return path.getUsableSpace();
    }
}
