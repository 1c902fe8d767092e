/*
 * Runs a multipart upload on a background thread and hands the reply to an ICallBack on the UI
 * thread. Call sendData with fields and files, then execute with the target URL.
 */
package com.bm.meiya.http;

import android.os.AsyncTask;

import com.bm.meiya.i.ICallBack;
import com.bm.meiya.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class UploadTask extends AsyncTask<String, Integer, String> {

	public ICallBack callBack;
	public Map<String, String> params;
	public Map<String, File> files;

	public UploadTask(ICallBack callBack) {
		super();
		this.callBack = callBack;
	}
	
	public void sendData(Map<String, String> params, Map<String, File> files){
		this.params = params;
		this.files = files;	
	}

	@Override
	protected String doInBackground(String... urls) {
		String result = null;
		try {
			// Only the first URL is used; files go under the field name imgs, and an IOException
			// leaves the result null, which is still passed to the callback.
			result = HttpFileUpload.post(urls[0], params, "imgs", files);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		LogUtil.d(result);
		super.onPostExecute(result);
		callBack.callBack(result);
	}

}
