// Small working replacement for xUtils' ResponseStream: holds the body, already read, so it can be read again.
package com.lidroid.xutils.http;

public class ResponseStream {
	private final String body;

	public ResponseStream(String body) {
		this.body = body;
	}

	public String readString() {
		return body;
	}
}
