/*
 * Batches report strings and posts them to the report server through Volley. Messages go into a
 * MessageQueue, and a flush is triggered either by a Timer firing every PEROID_NETWORK_TIME or by
 * addToQueue when the batch passes a byte or count limit. A flush turns the whole queue into a
 * JSON array, empties the queue, and sends the array with the fixed basic info as a form POST. The
 * listeners only log the server's answer. addToQueue and sendMessageToVolley are synchronized on
 * the manager, so a timer flush and an add never interleave.
 */
package bi.com.tcl.bi.net;

import android.content.Context;

import bi.com.tcl.bi.BILog;
import bi.com.tcl.bi.Const;
import bi.com.tcl.bi.DataReport;
import bi.com.tcl.bi.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络管理类
 *
 */

public class NetWorkManager {


    private Context mcontext;
    private Timer mTimer;
    private MessageQueue mMessageQueue;
    private HttpSend mHttpSend;
    /**
     * Sent unchanged as basicInfo with every batch, and its byte length counts toward the size
     * limit.
     */
    private final String baseMessage;
    private MyTimerTask mTimerTask;
    /**
     * the size of send to Server
     */
    private int sendSize = 0;

    public NetWorkManager(Context context, String baseMessage) {
        BILog.d("init NetWorkManager");
        this.mcontext = context;
        this.baseMessage = baseMessage;
        init();
    }

    private void init() {
        mHttpSend = new HttpSend(mcontext);
        mMessageQueue = new MessageQueue();
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();

        // The first flush runs after 100 ms, then one runs every PEROID_NETWORK_TIME milliseconds.
        mTimer.schedule(mTimerTask, 100L, Const.PEROID_NETWORK_TIME);

    }

    /**
     * set message to the queue
     *
     * @param sendMessage
     */
    public synchronized void addToQueue(String sendMessage) {
        mMessageQueue.addQueue(sendMessage);
        // Total size is the queued string bytes plus the basic info bytes. For example, 900 queued
        // bytes and a 200-byte base give 1100, which flushes if NETWORK_SEND_SIZE is 1000.
        int sendSize = mMessageQueue.getQueueByteSize() + baseMessage.getBytes().length;
        BILog.d("sendSize : " + sendSize);
        if (sendSize > Const.NETWORK_SEND_SIZE) {
            BILog.d("overSize sendSize : " + sendSize);
            sendMessageToVolley();
            // A cancelled Timer cannot schedule again, so a fresh Timer and task replace it.
            // Delaying the first run by a full period keeps the timer from flushing right after
            // this forced flush.
            mTimer.cancel();
            mTimer = new Timer();
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, Const.PEROID_NETWORK_TIME, Const.PEROID_NETWORK_TIME);
        }

        BILog.d("currently size : " + mMessageQueue.getList().size());
        // Flushes on item count alone, whatever the byte size. If the size check already flushed,
        // this reads the emptied list.
        if (mMessageQueue.getList().size() > Const.NETWORK_SEND_MIN_COUNTS) {
            BILog.d("count size : " + mMessageQueue.getList().size());
            sendMessageToVolley();
            mTimer.cancel();
            mTimer = new Timer();
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, Const.PEROID_NETWORK_TIME, Const.PEROID_NETWORK_TIME);
        }
    }

    /**
     * send message to Volley
     */
    private synchronized void sendMessageToVolley() {
        BILog.d("sendMessageToVolley()");
        if (!mMessageQueue.isQueueEmpty()) {
            CopyOnWriteArrayList<Object> sendLinked = mMessageQueue.getList();
            // JSONArray copies the list's elements, so clearing the queue below does not empty the
            // batch being sent.
            final JSONArray sendMessage = new JSONArray(sendLinked);
            mMessageQueue.clear();
            // clear() does not touch the byte count, so it is zeroed here to match the empty list.
            mMessageQueue.setQueueByteSize(0);
            BILog.d("***************************   send Size total : ***********************");
            mMessageQueue.clear();
            BILog.d("basicInfo : " + baseMessage.toString());
            BILog.d("dataInfo : " + sendMessage.toString());

            boolean isBaseInfoJson = Utils.isGoodJson(baseMessage);
            boolean isDataInfoJson = Utils.isGoodJsonArray(sendMessage.toString());

            // The queue is already empty here, so a batch failing either JSON check is dropped
            // after logging.
            if (isBaseInfoJson && isDataInfoJson) {
                // method 1 = POST
                StringRequest sr = new StringRequest(1, getUrl(),
                        new SuccessListener(), new MyErrorListener()) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        /**
                         * @basicInfo 基本信息（型号包名等）
                         * @dataInfo 上报数据
                         */
                        Map<String, String> map = new HashMap<String, String>();
                        // Volley calls getParams when it builds the POST body, so each request
                        // sends the sendMessage captured for its own batch.
                        map.put("basicInfo", baseMessage);
                        map.put("dataInfo", sendMessage.toString());
                        return map;
                    }
                };
                mHttpSend.addNetWorkQueue(sr);
            } else {
                BILog.i("isBaseInfoJson : " + isBaseInfoJson);
            }

        }
    }

    /**
     * get url
     *
     * @return
     */
    private String getUrl() {
        String url = "";
        // reportMode 0 picks the regular server and 1 the test server. Any other value leaves url
        // as an empty string.
        if (DataReport.reportMode == 0) {
            url = Const.URL_REGULAR + Const.URL_PORT;
        } else if (DataReport.reportMode == 1) {
            url = Const.URL_TEST + Const.URL_PORT;
        }
        BILog.d("reportMode : " + DataReport.reportMode + "  0 ：正式服务器、1 测试服务器");
        BILog.d("url : " + url);
        return url;
    }


    /**
     * Response interface
     */
    private class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Only logs the error; the batch is not put back in the queue.
            BILog.e("report error : " + error.toString());
        }
    }

    /**
     * success listener
     */
    private class SuccessListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {


            try {
                JSONObject jo = new JSONObject(response);
                String returnCodeString = jo.getString("returnCode");
                String returnMessage = jo.getString("returnMessage");
                // returnCode arrives as a string; "200" counts as success. A missing key throws
                // JSONException, caught below, while a non-numeric code throws
                // NumberFormatException, which that catch does not cover.
                if (Integer.valueOf(returnCodeString) != 200) {
                    BILog.e("report error");
                    BILog.e("returnMessage : " + returnMessage);
                } else {
                    BILog.d("***************   report success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * class TimerTask
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            BILog.d("Timer on Time");
            sendMessageToVolley();
        }
    }
}
