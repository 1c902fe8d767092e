// Small working replacement for xUtils' HttpException.
package com.lidroid.xutils.exception;

/**
 * No status code is kept, unlike xUtils' HttpException, whose getExceptionCode() gives it.
 */
public class HttpException extends Exception {
	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
