// Small working replacement for xUtils' URLEncodedUtils: splits a URI's query into decoded pairs.
package com.lidroid.xutils.http.client.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class URLEncodedUtils {
	public static List<NameValuePair> parse(URI uri) {
		List<NameValuePair> list = new ArrayList<>();
		String q = uri.getRawQuery();
		if (q != null && !q.isEmpty())
			for (String s : q.split("&")) {
				int i = s.indexOf('=');
				list.add(new BasicNameValuePair(decode(i < 0 ? s : s.substring(0, i)), i < 0 ? null : decode(s.substring(i + 1))));
			}
		return list;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
