/*
 * Queries the upgrade server once from a plain main method. It builds an UpgradeRequest for a
 * fixed package, version, client type and dnum, and sends it through HttpHelper. It parses the
 * reply into an UpdateBean and prints its errcode and description, or prints a notice when no bean
 * was parsed.
 */
package com.ralsadex.commonupdate.update;

import android.os.Environment;

import com.ralsadex.commonupdate.http.GsonResponse;
import com.ralsadex.commonupdate.http.HttpHelper;
import com.ralsadex.commonupdate.http.UpgradeRequest;

import java.io.File;
import java.io.IOException;

public class Test {

	public static void main(String[] args) {

		UpgradeRequest request = new UpgradeRequest.Builder()
				.packageName("com.ralsadex.voicemanager").appVersion("123")
				.clientType("TCL-MS838A-CU").dnum("000").build(false, true);

		GsonResponse gsonResponse = HttpHelper.invokeGsonResponse(request);

		UpdateBean updateBean = gsonResponse.getGsonBean(UpdateBean.class);

		if (updateBean != null) {
			System.out.println("server return done, code="
					+ updateBean.getErrcode());
			System.out.println("server return done, message="
					+ updateBean.getDescription());
		} else {
			System.out.println("UpdateBean ==  null");
		}

	}

	public static void hello(String text) {
	}

	private static String isExistDir(String saveDir) throws IOException {
		File downloadFile = new File(Environment.getExternalStorageDirectory(),
				saveDir);
		if (!downloadFile.mkdirs()) {
			downloadFile.createNewFile();
		}
		String savePath = downloadFile.getAbsolutePath();
		return savePath;
	}

	private static String getNameFromUrl(String url) {
		// Keeps the text after the last slash, so "files/app.apk" gives "app.apk"; with no slash
		// lastIndexOf is -1 and the whole string is returned.
		return url.substring(url.lastIndexOf("/") + 1);
	}

}
