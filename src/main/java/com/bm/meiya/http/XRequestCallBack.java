/*
 * Extends the xUtils RequestCallBack with an integer request code fixed at construction, so one
 * callback type can tag which request a reply belongs to; its own success and failure handlers do
 * nothing.
 */
package com.bm.meiya.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class XRequestCallBack<T> extends RequestCallBack<T> {

	private  int requestCode;
	
	public XRequestCallBack(int requestCode) {
		super();
		this.requestCode = requestCode;
	}
	
    public int getRequestCode() {
        return requestCode;
    }
	
	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
	
}
