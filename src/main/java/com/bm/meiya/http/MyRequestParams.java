/*
 * Request parameters that start with the current longitude, latitude and user id as body fields,
 * so each request built from them carries location and identity.
 */
package com.bm.meiya.http;

import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.lidroid.xutils.http.RequestParams;

public class MyRequestParams extends RequestParams{

	public MyRequestParams() {
		super();
		addBodyParameter("lng", Constants.lng+"");
		addBodyParameter("lat", Constants.lat+"");
		addBodyParameter("userId", UserInfo.getInstance().getId());
	}

}
