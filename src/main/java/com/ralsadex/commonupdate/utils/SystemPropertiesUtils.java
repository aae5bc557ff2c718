/*
 * get looks up the property class through loadSysPropClass on every call and calls that class's
 * get(String, String) by reflection. It returns def for an empty key, a class that can't be loaded
 * or any reflection failure.
 */
package com.ralsadex.commonupdate.utils;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/*
Reads system properties by reflection, using the TCL implementation when
present and android.os.SystemProperties otherwise.
 */

public class SystemPropertiesUtils {
	private static final String TAG = LogHelper.makeLogTag(SystemPropertiesUtils.class);

    private final static String ANDROID_SYS_PROP = "android.os.SystemProperties";
    private final static String TCL_SYS_PROP = "com.ralsadex.os.system.SystemProperties";

    public static String get(String key, String def) {
    	if ((null==key)||(key.length()==0)) {
    		return def;
    	}
      	Log.d(TAG,"getProp key "+key+" default "+def);
      	Class<?> SysPropClass = SystemPropertiesUtils.loadSysPropClass();
      	if (null==SysPropClass) {
      		Log.e(TAG, "Sys prop Load fail");
      		return def;
      	}
      	
    	try {
       		Method get = SysPropClass.getMethod("get",String.class, String.class);
       		// A static get is called without a receiver; otherwise an instance is created with the
       		// no-argument constructor.
       		Object target = Modifier.isStatic(get.getModifiers()) ? null : SysPropClass.newInstance();
       		// Whatever the called get returns is passed back, so a null from it reaches the caller
       		// in place of def.
       		def = (String)(get.invoke(target, key,def));
       		return def;
    	} catch (Exception e) {
    		Log.e(TAG, "getProp "+key+" error; "+e.getMessage());
    		return def;
    	}
    	
    }

    
    public static Class<?> loadSysPropClass(){
    	Class<?> SysPropClass = null;

   		try {
   			// The class named by TCL_SYS_PROP is preferred, and the platform class is tried only
   			// when it is absent; null is returned when neither loads.
   			SysPropClass = Class.forName(TCL_SYS_PROP);
   		} catch (ClassNotFoundException e) {
   			Log.w(TAG,"TCL Sys prop don't exist, using Android Sys prop");
   	        try {
   	            SysPropClass = Class.forName(ANDROID_SYS_PROP);
   	        } catch (ClassNotFoundException ee) {
   	            Log.e(TAG, "Android Sys prop isn't exist, Load fail:"+ee.getMessage());
   	        }    		
   		}
   		
        return SysPropClass;
    }
    
}
