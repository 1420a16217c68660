/*
 * Fetches the banner config over HTTP and turns its JSON body into CRConfigParams. fetchParams
 * runs the GET, reads the body with convertStreamToString, and hands the text to
 * parseConfigurationString, which builds the params in parseExtraJson. The call blocks on the
 * network, so it is made from an AsyncTask's doInBackground. A failed request, unreadable body or
 * body that is not a JSON object yields null; a valid object with a missing or bad key yields
 * params with that value set to 1.
 */
package com.bridazo.android.crossreference.utils;

import android.util.Log;

import com.bridazo.android.crossreference.utils.obj.CRConfigParams;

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

public class CRParamParser {
    private final String class_tag = CRParamParser.class.getSimpleName();

    private String mParamsURL;

    public CRParamParser(String url) {
        mParamsURL = url;
    }

    public CRConfigParams fetchParams() {
        // Stays empty if the request throws or the response has no entity, which makes
        // parseConfigurationString return null.
        String jsonString = "";

        DefaultHttpClient httpClient = new DefaultHttpClient();

        Log.d("cross_reference", "fetch url" + mParamsURL);
        HttpGet httpGet = new HttpGet(mParamsURL);

        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity entity = httpResponse.getEntity();

            if (entity != null) {
                InputStream inputStream = entity.getContent();
                // May be null when reading or closing fails; parseConfigurationString treats that
                // as empty.
                jsonString = convertStreamToString(inputStream);
            }
        } catch (ClientProtocolException e) {
            Log.e(class_tag, "Caught ClientProtocolException in fetchConfig()", e);
        } catch (IOException e) {
            Log.e(class_tag, "Caught IOException in fetchConfig()", e);
        } catch (Exception e) {
            Log.e(class_tag, "Caught Exception in fetchConfig()", e);
        }

        return parseConfigurationString(jsonString);
    }

    private String convertStreamToString(InputStream is) {
        // Reads with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Log.e(class_tag, "Caught IOException in convertStreamToString()", e);
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(class_tag, "Caught IOException in convertStreamToString()", e);
                // A return in finally replaces any earlier result, so a failed close gives null
                // even after a full read.
                return null;
            }
        }

        return sb.toString();
    }

    private CRConfigParams parseConfigurationString(String jsonString) {
        JSONObject json = null;
        CRConfigParams params = null;
        Log.d(class_tag, "Parsing config ");
        // Null or empty text gives a null result without trying to parse.
        if (jsonString == null || jsonString.equals("")) {
            return params;
        }
        try {
            // Throws JSONException for text that is not a JSON object, e.g. an HTML error page,
            // and null is returned.
            json = new JSONObject(jsonString);
            params = parseExtraJson(json);
        } catch (JSONException e) {
            Log.e(class_tag, "Unable to parse response from JSON. This may or may not be fatal.", e);
        }

        return params;
    }


    private CRConfigParams parseExtraJson(JSONObject json) {
        CRConfigParams.Builder builder = new CRConfigParams.Builder();

        try {
            // Each key is read on its own, so {"delay":5} gives period 1 and delay 5; a value that
            // cannot be read as an int also falls back to 1.
            builder.setPeriod(json.getInt("period"));
        } catch (JSONException e) {
            builder.setPeriod(1);
            Log.e(class_tag, "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
        }

        try {
            builder.setDelay(json.getInt("delay"));
        } catch (JSONException e) {
            builder.setDelay(1);
            Log.e(class_tag, "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
        }

        return builder.build();
    }

}
