/*
 * Adds a signature entry to request parameter maps, using a PKCS#12 certificate kept in the app's
 * files directory. The constructor stores the context in a static field, and InitSignTool does
 * nothing until that is set. InitSignTool picks the official or the test certificate from one
 * system property value, records the matching id in Constant.CERT_ID, copies the file from assets
 * if it is missing, and builds the shared RSASign. getSignHashMap turns the map into a string,
 * signs it, Base64-encodes the result and stores it under "sign", initializing on first use.
 */
package com.ralsadex.usercenter.paramsign;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.usercenter.util.Constant;
import com.ralsadex.usercenter.util.TCLSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class ParamsSign {
	private static final String TAG = "UserCenter_OverSeas_"+ParamsSign.class.getName();
	//测试环境使用文件
	private static final String TEST_FILE_PATH = "1489395632786.p12";
	private static final String TEST_FILE_PWD = "<TEST_FILE_PWD>";
	
	//正式环境使用文件
	private static final String SIGN_FILE_PATH = "1495707448151.p12";
	private static final String SIGN_FILE_PWD = "<SIGN_FILE_PWD>";
	private static Context mContext = null;
	private static RSASign mRSASign = null;

	public ParamsSign(Context ctx) {
		mContext = ctx;
	}
	
	public static void InitSignTool(){
		if(mContext != null){
			File path;
			// An empty or null value selects the official certificate and any other value selects
			// the test one; each later branch repeats this check, so file name, id and password
			// stay paired.
			final String url = TCLSystemProperties.SP.get();
			if(TextUtils.isEmpty(url)){
				Log.d(TAG, "1 is official server");
				path   = new File(mContext.getFilesDir() + "/" +SIGN_FILE_PATH);
				Constant.CERT_ID = "1495707448151";
			}else{
				Log.d(TAG, "1 is test server");
				path   = new File(mContext.getFilesDir() + "/" +TEST_FILE_PATH);
				Constant.CERT_ID = "1489395632786";
			}
			Log.d(TAG, "path===" + path);
			// An existing file is reused as is; the asset is copied only when no file exists yet.
			if(path.exists()){
				Log.d(TAG,path + "    exist ");
			}else{
				Log.d(TAG,path + "   not  exist ");
				
				// 证书不存在时从assets复制到files目录
				String desPath = "" ;
				try {
					if(TextUtils.isEmpty(url)){
						Log.d(TAG, "2 is official server");
						desPath = mContext.getFilesDir().getAbsolutePath() +"/" + SIGN_FILE_PATH;
					}else{
						Log.d(TAG, "2 is test server");
						desPath = mContext.getFilesDir().getAbsolutePath() +"/" + TEST_FILE_PATH;
					}
					File file = new File(desPath);
					
					InputStream is = null;
					if(TextUtils.isEmpty(url)){
						Log.d(TAG, "3 is official server");
						is = mContext.getAssets().open(SIGN_FILE_PATH);
					}else{
						Log.d(TAG, "3 is test server");
						is = mContext.getAssets().open(TEST_FILE_PATH);
					}
					FileOutputStream os = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;
					// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
					// asset.
					while((len = is.read(buffer)) != -1){
						os.write(buffer, 0, len);
					}
					os.flush();
					is.close();
					os.close();
					
					Log.d(TAG, desPath+"  copy complete ");
				} catch (Exception e) {
					// A copy failure is only logged, and RSASign is still built from the same path
					// below.
					Log.d(TAG, desPath + "  copy error ");
					e.printStackTrace();
				}
			}
			if(TextUtils.isEmpty(url)){
				Log.d(TAG, "4 is official server");
				mRSASign = new RSASign(mContext.getFilesDir()
						+ "/" + SIGN_FILE_PATH, SIGN_FILE_PWD);
			}else{
				Log.d(TAG, "4 is test server");
				mRSASign = new RSASign(mContext.getFilesDir()
						+ "/" + TEST_FILE_PATH, TEST_FILE_PWD);
			}
		}
	}
	
	public static Map<String,Object> getSignHashMap(Map<String,Object> map){
		String reqData = HytPacketUtils.map2Str(map);
		Log.d(TAG, "reqData length===" + reqData.length());
		String signStr;

		// Without a prior constructor call, mContext is null, so InitSignTool leaves mRSASign
		// null; the sign call then throws, the catch absorbs it, and the map comes back without
		// "sign".
		if(mRSASign == null){
			Log.d(TAG, "mRSASign ==null");
			InitSignTool();
		}
		try {
			signStr = mRSASign.sign(reqData, "utf-8");
			// The signature string is turned into bytes with the platform default charset and then
			// Base64-encoded.
			String signEn = new String(Base64.encodeBase64(signStr.getBytes()));
			Log.d(TAG, "signStr length----" + signEn.length());
			
			// The caller's map is changed in place and the same instance is returned.
			map.put("sign", signEn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

}
