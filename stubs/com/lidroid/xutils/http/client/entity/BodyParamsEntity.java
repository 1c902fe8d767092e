// Small working replacement for xUtils' BodyParamsEntity: a form url-encoded (UTF-8) body.
package com.lidroid.xutils.http.client.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;

public class BodyParamsEntity extends ByteArrayEntity {
	public BodyParamsEntity(List<NameValuePair> params) {
		super(form(params));
		setContentType("application/x-www-form-urlencoded; charset=UTF-8");
	}

	private static byte[] form(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair p : params)
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString().getBytes();
	}
}
