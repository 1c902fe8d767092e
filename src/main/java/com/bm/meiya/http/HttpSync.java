/*
 * Sends blocking POST requests through one shared xUtils HttpUtils and returns the reply parsed as
 * a StringResultBean. Callers take the lazily created instance from getInstance and call
 * httpSyncPost with a URL and params; the method logs the decoded request and the response before
 * parsing.
 */
package com.bm.meiya.http;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.util.URLEncodedUtils;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpSync{
	
	private static HttpSync httpSync;
	private HttpUtils http =new HttpUtils();
	
	private HttpSync(){
		
	}
	
	public static HttpSync getInstance(){
		if (httpSync==null) {
			httpSync = new HttpSync();
		}
		return httpSync;
	}
	
	public StringResultBean httpSyncPost(final String url, RequestParams params){
		// Null params return null without sending anything.
		if(params==null)
			return null;
		StringResultBean stringResultBean = null;
		try {
			// The request body is appended to the URL as a query string, parsed while still encoded
			// and decoded as UTF-8 so the full request can be logged.
			String query = url+"?"+Utils.InputStreamTOString(params.getEntity().getContent());
			String destUrl = URLDecoder.decode(query,"utf-8");
			List<NameValuePair> valueList = URLEncodedUtils.parse(new URI(query));
			final HashMap<String, String> requestMap = new HashMap<String, String>();
			for (NameValuePair parameter : valueList) {
				requestMap.put(parameter.getName(), parameter.getValue());
			}
			LogUtil.d(destUrl);
			// sendSync blocks the calling thread until the response arrives.
			ResponseStream responseStream  = http.sendSync(HttpRequest.HttpMethod.POST, url, params);
			LogUtil.d(responseStream.readString());
			stringResultBean = JSON.parseObject(responseStream.readString(), StringResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringResultBean;
	}

}
