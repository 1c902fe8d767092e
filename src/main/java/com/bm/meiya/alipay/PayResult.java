/*
 * Parses the raw string once, in the constructor, into a key-to-content map that the getters read.
 * A null input leaves the map empty, so every getter returns null and toString gives back null.
 */
package com.bm.meiya.alipay;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay result string "resultStatus={..};memo={..};result={..}" split into its parts.
 */
public class PayResult {
	/**
	 * Content is matched lazily up to a brace followed by ";" or the end, so "result={a}b};" gives
	 * "a}b". If a key repeats, its last value wins.
	 */
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)");

	private final String raw;
	private final Map<String, String> parts = new HashMap<String, String>();

	public PayResult(String rawResult) {
		raw = rawResult;
		if (rawResult != null) {
			Matcher m = PART.matcher(rawResult);
			while (m.find())
				parts.put(m.group(1), m.group(2));
		}
	}

	/** "9000" paid, "8000" waiting for confirmation, anything else failed. */
	public String getResultStatus() {
		return parts.get("resultStatus");
	}

	public String getResult() {
		return parts.get("result");
	}

	@Override
	public String toString() {
		return raw;
	}
}
