/*
 * Shows the payment methods returned by the server and sends the user on to the screen for the
 * chosen method. onCreate writes app details into the request, shows a progress dialog and starts
 * a pay-methods request. The response arrives in doHttpListener, which either jumps straight to
 * the method preset under "methods" when the server list contains it, or fills mData and refreshes
 * the list. A tapped row and an automatic match both go through doAction. The back key and the
 * cancel button report a user cancel to the GarnoDex listener and close the screen with result
 * code 26.
 */
package com.garnodex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodex.OceanConfig;
import com.garnodex.GarnoDex;
import com.garnodex.http.GarnoDexDoHttp;
import com.garnodex.util.CommonUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodsActivity extends Activity {
	/**
	 * Rows with itemTitle, itemImgUrl and supportCardTypes, read directly by the adapter;
	 * replacing it must be followed by notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mData;

	/**
	 * Maps a method name to its display name; getData fills it and entries are only overwritten,
	 * never removed.
	 */
	private Map<String, String> methodShowNameMap = new HashMap<String, String>();
	private String getResString(String resString) {
		String retString = getString(MResource.getStringID(getApplication(), resString));
		return retString;
	}

	/**
	 * Runs on the main thread because GarnoDexDoHttp was created here and posts through its
	 * handler.
	 */
	private GarnoDexDoHttp.DoHttpListener doHttpListener = new GarnoDexDoHttp.DoHttpListener() {
		@Override
		public void onFinish(GarnoDex.OceanReqType reqType, Object respData, String ErrCode) {
			// Only pay-methods results are handled; any other type leaves the dialog showing.
			if(reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeGetPayMethods) == 0) {
				// On an error code the list stays empty and only the dialog is dismissed.
				if(ErrCode.equals("0000")) {
					List<Map<String, Object>> data = (List<Map<String, Object>>)respData;
					String method = GarnoDex.getInstance().getReqInfoValue("methods");
					// A null or unknown preset method gives no match, because containMethod
					// compares names with equals; so method is non-null whenever rtnValue is.
					Map<String, Object> rtnValue = containMethod(data, method);
					if (rtnValue != null) {
						GarnoDex.getInstance().setReqInfoValue("methods", method);
						String supportCardTypes = "";
						if(method.equalsIgnoreCase(OceanConfig.METHOD_CREDIT_CARD)) {
							supportCardTypes = (String)rtnValue.get("supportCardTypes");
						}
						doAction(method, supportCardTypes);
					} else {
						mData = getData(data);
						ListView listView = (ListView) findViewById(MResource.getIdByName(getApplication(), "id", "methodsListView"));
						BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
						adapter.notifyDataSetChanged();
						// The tip shown in onCreate for a preset method is hidden again once that
						// method is not offered.
						View payTipLayout = findViewById(MResource.getResID(MethodsActivity.this, "payTipLayout"));
						payTipLayout.setVisibility(View.INVISIBLE);
					}
				}
				// The dialog may already be null after onPause or onStop.
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		// Back is always consumed and treated as a cancel, so the activity never gets the default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelPayment();
			isConsume = true;
		}else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
	public void cancelButtonClicked(View v) {
		cancelPayment();
	}

	/**
	 * Reports result false, errorCode OPErrorCodeUserCancel and isError true with null respInfo;
	 * result code 26 is set even when no listener is registered.
	 */
	private void cancelPayment(){
		GarnoDex.GarnoDexListener payListener = GarnoDex.getInstance().getListener();
		if(payListener != null) {
			Map<String, Object> rtn = new HashMap<String, Object>();
			rtn.put("result", false);
			rtn.put("errorCode", GarnoDex.OceanErrorCode.OPErrorCodeUserCancel);
			rtn.put("desc", "GarnoDex UserCancel");
			payListener.onResult(null, true, rtn);
		}
		Intent intentCallback = new Intent();
		setResult(26, intentCallback);

		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with an empty list so the adapter's getCount returns 0 until the response
		// arrives.
		mData = getData(null);
		Context ctx = getApplication();
		setContentView(MResource.getLayoutID(ctx, "activity_methods"));

		View titleBarLayoutView = findViewById(MResource.getResID(this, "titleBarLayoutView"));
		if(GarnoDex.getInstance().getTitleBarColor() != -1) {
			titleBarLayoutView.setBackgroundColor(GarnoDex.getInstance().getTitleBarColor());
		}
		View payTipLayout = findViewById(MResource.getResID(this, "payTipLayout"));
		payTipLayout.setVisibility(View.INVISIBLE);

		TextView titleBarTextView = (TextView) findViewById(MResource.getResID(this, "actionBar_title"));
		String reqMethods = GarnoDex.getInstance().getReqInfoValue("methods");
		String methodTitle = GarnoDex.getInstance().getReqInfoValue("methods_display_title");

		if(reqMethods != null && !reqMethods.isEmpty()){
			titleBarTextView.setText(reqMethods);
			payTipLayout.setVisibility(View.VISIBLE);
		}
		// A display title, when present, replaces the raw method name set just above.
		if(methodTitle != null && !methodTitle.isEmpty()){
			titleBarTextView.setText(methodTitle);
		}
		ListView listView = (ListView) findViewById(MResource.getIdByName(ctx, "id", "methodsListView"));
		PayMethodsAdapter adapter = new PayMethodsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The position indexes mData directly, since the adapter's getItem returns null.
				String payMethod = (String)mData.get(arg2).get("itemTitle");
				// Storing the choice in reqInfo puts it into the web-pay data that doAction builds
				// from reqInfo.
				GarnoDex.getInstance().setReqInfoValue("methods", payMethod);
				String supportCardTypes = "";
				if(payMethod.equalsIgnoreCase(OceanConfig.METHOD_CREDIT_CARD)) {
					supportCardTypes = (String)mData.get(arg2).get("supportCardTypes");
				}
				doAction(payMethod, supportCardTypes);
			}
		});
		// Fills cart_info and cart_api before any later request is built from reqInfo.
		getAppInfo();
		// Indeterminate and not cancelable, so it stays up until the response or a lifecycle
		// callback dismisses it.
		progressDialog = ProgressDialog.show(this, getResString("Loading"), getResString("Wait"), true, false);
		GarnoDexDoHttp http = new GarnoDexDoHttp(doHttpListener);
		http.reqType = GarnoDex.OceanReqType.OceanReqTypeGetPayMethods;
		http.doHttp(this);

	}

	private void sendResponse(boolean isError, Object respInfo, GarnoDex. OceanErrorCode errorCode, String message){
		GarnoDex.GarnoDexListener payListener = GarnoDex.getInstance().getListener();
		if(payListener != null) {
			Map <String, Object> rtn = null;
			if(isError) {
				rtn = new HashMap<String, Object>();
				rtn.put("result", (isError)?false:true);
				rtn.put("errorCode", errorCode);
				rtn.put("desc", message);
			}
			payListener.onResult(respInfo, isError, rtn);
		}
		Intent intentCallback = new Intent();
		setResult(28, intentCallback);
		finish();
	}

	/**
	 * Method names are compared ignoring case. Credit card opens CreditCardActivity with the card
	 * types. Alipay and WeChat start nothing and leave this screen open. Any other method goes to
	 * WebPayActivity.
	 */
	private void doAction(String method, String supportCardTypes) {
		if(method.equalsIgnoreCase(OceanConfig.METHOD_CREDIT_CARD)) {
			Intent intent = new Intent(getApplication(), CreditCardActivity.class); //Intent 就是Activity之间的信息载体
			intent.putExtra("supportCardTypes", supportCardTypes);
			startActivity(intent); //跳转Activity
			finish();
		}else if(method.equalsIgnoreCase(OceanConfig.METHOD_ALIPAY) || method.equalsIgnoreCase(OceanConfig.METHOD_WECHAT) ) {
			// Alipay and WX are not handled here
		}else {
			String url = OceanConfig.getWebPayServiceURL();
			// The web signature is stored into reqInfo before getPostString, so the posted string
			// includes it.
			String signValue = CommonUtil.getSignValue(GarnoDex.getInstance().getReqInfo(), GarnoDex.OceanSignType.OceanSignTypeWeb);
			GarnoDex.getInstance().setReqInfoValue("signValue", signValue);
			String sdata = CommonUtil.getPostString(GarnoDex.getInstance().getReqInfo());

			Log.v("WEBPAY", "url:["+url + "]");
			Log.v("WEBPAY", "sdata length:["+sdata.length() + "]");
			byte[] bData;
			try {
				// UTF-8 is a standard charset on every Java platform, so the catch below does not
				// run in practice.
				bData = sdata.getBytes("UTF-8");
				Intent intent = new Intent(getApplication(), WebPayActivity.class); //Intent 就是Activity之间的信息载体
				intent.putExtra("url", url);
				intent.putExtra("data", bData);
				startActivity(intent); //跳转Activity
				finish();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}
	public static Map<String, Object> containMethod(List<Map<String, Object>> data, String method) {
		Map<String, Object> rtnValue = null;
		if( data != null) {
			for (int i = 0; i < data.size(); i++) {
				Map<String, Object> tmp = data.get(i);
				String methodName = (String) tmp.get("name");
				if (methodName.equals(method)) {
					String methodIcon = (String) tmp.get("logoUrl");
					if (!methodIcon.endsWith("/")) {
						methodIcon = methodIcon + "/";
					}
					String url = methodIcon + methodName + "@3x.png";
					String supportCardTypes = (String) tmp.get("cardType");
					if(supportCardTypes == null) {
						supportCardTypes = "";
					}
					rtnValue = new HashMap<String, Object>();
					rtnValue.put("itemTitle", methodName);
					rtnValue.put("itemImgUrl", url);
					rtnValue.put("supportCardTypes", supportCardTypes);
					break;
				}
			}
		}
		return rtnValue;
	}
	/**
	 * A null list yields an empty one. Each entry needs name and logoUrl; the display name falls
	 * back to name when showName is missing or empty, and a missing cardType becomes "".
	 */
	private List<Map<String, Object>> getData( List<Map<String, Object>> data) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> tmp;
		Map<String, Object> map;
		if( data != null) {
			for (int i = 0; i < data.size(); i++) {
				tmp = data.get(i);
				map = new HashMap<String, Object>();
				String methodName = (String) tmp.get("name");
				String methodIcon = (String) tmp.get("logoUrl");
				if (!methodIcon.endsWith("/")) {
					methodIcon = methodIcon + "/";
				}
				String url = methodIcon + methodName + "@3x.png";
				String showName = (String) tmp.get("showName");
				if (showName != null && showName.length() > 0) {
					methodShowNameMap.put(methodName, showName);
				} else {
					methodShowNameMap.put(methodName, methodName);
				}
				map.put("itemTitle", methodName);
				map.put("itemImgUrl", url);
				String supportCardTypes = (String) tmp.get("cardType");
				if(supportCardTypes == null) {
					supportCardTypes = "";
				}
				map.put("supportCardTypes", supportCardTypes);
				list.add(map);
			}
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing and clearing the dialog here and in onStop and onPause keeps it from
		// outliving the window; the listener checks for null afterwards.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialogForWechatAndAlipay;

	@Override
	protected void onStop() {
		super.onStop();
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * cart_api joins version, package name and Android ID with ";", e.g.
	 * "1.2;com.example.app;abcd". A value not read before an exception stays empty.
	 */
	private void getAppInfo() {
		String appName = "";//应用名称
		String appVersion = "";//应用版本号
		String appPackage = "";//应用包名
		String deviceUUID = "";
		try {
			PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
			appName = pkg.applicationInfo.loadLabel(getPackageManager()).toString();
			appVersion = pkg.versionName;
			appPackage = pkg.packageName;
			deviceUUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			if(deviceUUID == null){
				deviceUUID = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		GarnoDex.getInstance().setReqInfoValue("cart_info", appName);

		String cart_api = appVersion + ";" + appPackage + ";" + deviceUUID;
		GarnoDex.getInstance().setReqInfoValue("cart_api", cart_api);
	}


	/**
	 * getCount reads mData directly; getItem and getItemId are placeholders, and the click
	 * listener reads rows from mData by position.
	 */
	public class PayMethodsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public PayMethodsAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mData.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Inflates a row only when there is no view to recycle, and keeps its child views in a
			// ViewHolder tag so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				Context ctx = getApplication();
				holder = new ViewHolder();
				convertView = mInflater.inflate(MResource.getLayoutID(MethodsActivity.this.getApplication(), "activity_methods_item"), null);
				holder.img = (ImageView) convertView.findViewById(MResource.getIdByName(ctx, "id", "itemImg"));
				holder.title = (TextView) convertView.findViewById(MResource.getIdByName(ctx, "id", "itemTitle"));
				convertView.setTag(holder); // 保存一个

			} else {
				holder = (ViewHolder) convertView.getTag(); // 找到保存的
			}
			String imageURL = (String)mData.get(position).get("itemImgUrl");

			// Spaces are encoded as %20 so names containing spaces still form a loadable URL.
			Picasso.with(MethodsActivity.this)
					.load(imageURL.replace(" ",
							"%20")).into(holder.img);
			String methodName = (String)mData.get(position).get("itemTitle");

			// getData fills the map for every row it builds, so each listed name has a display
			// name.
			String showName = methodShowNameMap.get(methodName);
			holder.title.setText(showName);
			return convertView;
		}


	}
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
	}
}
