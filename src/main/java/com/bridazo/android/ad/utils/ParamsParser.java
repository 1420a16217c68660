/*
 * Fetches the ad parameters from the server with a blocking HTTP GET, optionally sending a custom
 * user agent, and turns the JSON reply into an AdParams. fetchParams reads the body through
 * convertStreamToString, then parseConfigurationString finds the "extra" object and parseExtraJson
 * reads refresh_rate from it. A network failure, an empty body or a reply without "extra" gives
 * null. An "extra" without a usable refresh_rate gives an AdParams whose rate is 0.
 */
package com.bridazo.android.ad.utils;

import com.bridazo.android.ad.obj.AdParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamsParser {

	public final String class_tag = ParamsParser.class.getName();
	private String paramsURL = null;
	private String userAgent = null;

	public ParamsParser(String paramsURL) {
		this.paramsURL = paramsURL;
	}
	public ParamsParser(String paramsURL, String userAgent){
		this.paramsURL = paramsURL;
		this.userAgent = userAgent;
	}

	public AdParams fetchParams() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(paramsURL);
		if(userAgent != null){
			httpGet.setHeader("User-Agent", userAgent);
		}
		// Stays "" after a network error or when there is no entity, which makes the parse step
		// return null.
		String jsonString = "";
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity entity = httpResponse.getEntity();

			if (entity != null) {
				InputStream inputStream = entity.getContent();
				jsonString = convertStreamToString(inputStream);
			}

		} catch (ClientProtocolException e) {
			AdLog.e(class_tag,
					"Caught ClientProtocolException in fetchConfig()", e);
		} catch (IOException e) {
			AdLog.e(class_tag, "Caught IOException in fetchConfig()", e);
		} finally {
			// Each call makes its own client, and shutting it down here releases its connections
			// whether or not the request succeeded.
			httpClient.getConnectionManager().shutdown();
		}
		return parseConfigurationString(jsonString);
	}

	/**
	 * Adds "\n" after every line read, so any non-empty result ends with a newline; a read failure
	 * returns null.
	 */
	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				8192);
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			AdLog.e(class_tag,
					"Caught IOException in convertStreamToString()",
					e);
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				AdLog.e(class_tag,
						"Caught IOException in convertStreamToString()",
						e);
				// a failed close discards whatever was read
				return null;
			}
		}
		return sb.toString();
	}

	/**
	 * Example: {"extra":{"refresh_rate":30}} gives a rate of 30, {"extra":{}} gives 0, and {"a":1}
	 * makes getJSONObject throw, so null is returned.
	 */
	private AdParams parseConfigurationString(String string) {
		AdParams config = null;

		AdLog.d(class_tag, "Parsing config ");
		if (string != null && !string.equals("")) {
			try {
				JSONObject jParser = new JSONObject(string);
				config = parseExtraJson(jParser.getJSONObject("extra"));

			} catch (JSONException e) {
				AdLog.e(
						class_tag,
						"Unable to parse response from JSON. This may or may not be fatal.",
						e);
			}
		}

		return config;
	}
	private AdParams parseExtraJson(JSONObject jsonExtra) {
		AdParams config = new AdParams();
		try {
			// A missing refresh_rate, or one that cannot be read as an int, leaves the default of
			// 0.
			config.setRefreshRate(jsonExtra.getInt("refresh_rate"));
		} catch (JSONException e) {
			AdLog.e(
					class_tag,
					"Exception in parsing config.extra JSON. This may or may not be fatal.",
					e);
		}

		return config;
	}
}
