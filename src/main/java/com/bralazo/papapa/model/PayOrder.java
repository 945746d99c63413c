/*
 * Splits a pay result string into its resultStatus, memo and result values with one regex, then
 * hands them back as a JSON object. The constructor does all the parsing, so toJson only copies
 * the three fields.
 */
package com.bralazo.papapa.model;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The result of a payment, read from the pay result string
 * resultStatus={..};memo={..};result={..}.
 */
public class PayOrder {

	// a value ends at the "}" that closes the string or comes before the next ";key={"
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String memo;
	private String result;

	/**
	 * Each match gives a key and a value. For example, "resultStatus={9000};memo={};result={ok}"
	 * sets 9000, an empty string and ok. Unknown keys are skipped, a repeated key keeps its last
	 * value, and a key that never appears stays null.
	 */
	public PayOrder(String payResult) {
		Matcher matcher = PART.matcher(payResult);
		while (matcher.find()) {
			if ("resultStatus".equals(matcher.group(1))) {
				resultStatus = matcher.group(2);
			} else if ("memo".equals(matcher.group(1))) {
				memo = matcher.group(2);
			} else if ("result".equals(matcher.group(1))) {
				result = matcher.group(2);
			}
		}
	}

	/**
	 * The three parts as a JSON object, for the page's callback.
	 */
	public JSONObject toJson() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("resultStatus", resultStatus);
		map.put("memo", memo);
		map.put("result", result);
		return new JSONObject(map);
	}
}
