/*
 * Gson model of the host-mapping service reply, with accessors that turn a missing data object
 * into sentinel strings and flatten the terminal config list into a key-to-value map.
 */
package com.ralsadex.ff.component.core.http.core.hostchanger;

import com.ralsadex.ff.component.utils.common.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseBean {

    public int code;
    public DataBean data;
    public String msg;

    public String getEtag(){
        if(data!=null){
            return data.etag;
        } else {
            return "NO_ETAG";
        }
    }

    public String getPackageName(){
        if(data!=null){
            return  data.packageName;
        }else {
            return "NO_PACKAGENAME";
        }
    }

    public Map<String,String> getResult(){
        Map<String,String> result = new HashMap<>();
        // Only code 10000 with a non-null list produces a map; later duplicates of a key overwrite
        // earlier ones, and an empty list yields an empty map. Any other case logs and returns
        // null.
        if(code == 10000){
            List<DataBean.TerminalConfigListBean> terminalConfigList = data.terminalConfigList;
            if(terminalConfigList!=null){
                for (DataBean.TerminalConfigListBean tccb: terminalConfigList
                     ) {
                    result.put(tccb.key,tccb.value);
                }
                return result;
            }
        }
        LogUtils.v("http","未能正确获取云端域名转换表");
        return null;
    }

    public static class DataBean {

        public String packageName;
        public String etag;
        public List<TerminalConfigListBean> terminalConfigList;

        public static class TerminalConfigListBean {

            public String key;
            public String value;

        }
    }
}
