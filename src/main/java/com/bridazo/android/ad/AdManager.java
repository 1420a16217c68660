package com.bridazo.android.ad;

import android.graphics.Color;
import android.util.Log;

import com.bridazo.android.ad.obj.AdParams;
import com.bridazo.android.ad.utils.AdLog;
import com.bridazo.android.ad.utils.AdUtils;
import com.bridazo.android.ad.utils.ParamsParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;

/**
 * Builds ad requests from fixed device and app settings and wraps each ad response in an HTML
 * page. Instances share isResponseNull and paramsFetched, so one request updates them for every
 * instance.
 */
public class AdManager {
    /**
     * Class tag
     */
    private final static String class_tag = AdManager.class.getName();

    /**
     * Whether the last ad request returned no ad.
     */
    public static boolean isResponseNull = false;

    /**
     * Whether parameters had been received once.
     */
    private static boolean paramsFetched = false;

    /**
     * Variable to represent the user agent.
     */
    private String userAgent;

    /**
     * Ad refresh rate, fetched from the server together with the first ad response.
     */
    public int mTimeCycle = -1;

    /**
     * Variable to represent the application ID.
     */
    private String mAppID;

    /**
     * Variable to represent the user's account ID.
     */
    private String mUserID;

    /**
     * Variable to represent the url last made.
     */
    private String url;

    /**
     * Variable to represent the width requested.
     */
    private int mWidth;

    /**
     * Variable to represent the height requested.
     */
    private int mHeight;

    /**
     * Variable to represent the platform.
     */
    private String mPlathormName;

    /**
     * Variable to represent the application's version.
     */
    private String mVersion;

    /**
     * Variable to represent the color of font.
     */
    private String mStringColor;

    /**
     * Variable to represent background color.
     */
    private String mBgColor;

    /**
     * Variable to represent unique ID.
     */
    public String mDeviceID;
    private int mOrder;

    private boolean mTestMode;

    /**
     * Constructor. The requested size is always 320x50, whatever width and height are passed.
     * @param deviceID
     * @param userID
     * @param appID
     * @param platforName
     * @param width
     * @param height
     * @param version
     * @param intColor
     * @param order
     * @param isTestMode
     */
    public AdManager(String deviceID, String userID, String appID,
            String platforName, int width, int height, String version,
            int intColor, int order, boolean isTestMode) {
        mUserID = userID;
        mAppID = appID;
        mPlathormName = platforName;
        mVersion = version;

        // The width and height passed in are ignored, so every request asks for a 320x50 ad.
        mWidth = 320;
        mHeight = 50;
        mStringColor = colorToString(intColor);
        mDeviceID = deviceID;
        mOrder = order;
        mTestMode = isTestMode;
    }

    /**
     * Method to set user agent value.
     * @param userAgent User agent.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    };

    /**
     * Method to set font color.
     * @param intColor Font color.
     */
    public void setFontColor(int intColor) {
        mStringColor = colorToString(intColor);
    }

    /**
     * Method to set background color.
     * @param intColor Background color.
     */
    public void setBGColor(int intColor) {
        // A value of -1 is stored as the literal CSS value "null" rather than a hex string. Until
        // this method is called, mBgColor stays a Java null, which is concatenated into the page
        // as "null" as well.
        if (intColor == -1) {
            mBgColor = "null";
        }
        else {
            mBgColor = "#" + colorToString(intColor);
        }
    }

    /**
     * Method to get account's application ID.
     * @return String for application ID value.
     */
    public String getmAppID() {
        return mAppID;
    }

    /**
     * Method to set account's application ID.
     * @param appID Application ID.
     */
    public void setmAppID(String appID) {
        this.mAppID = appID;
    }

    /**
     * Method to get account ID.
     * @return String for account ID value.
     */
    public String getmUserID() {
        return mUserID;
    }

    /**
     * Method to set account ID.
     * @param userID Account ID.
     */
    public void setmUserID(String userID) {
        this.mUserID = userID;
    }

    /**
     * Method to request server ad from back end.
     * @param age User's age.
     * @param gender User's gender.
     * @param latitude User's latitude.
     * @param longitude User's longitude.
     * @return Parsed server ad request response, or null if the stream could not be closed.
     */
    public String getAd(int age, String gender, String latitude, String longitude) {
        HttpClient httpclient = new DefaultHttpClient();
        // The order of these arguments must match the placeholders in AdUtils.adURL. The URL is
        // kept in a field so that getUrl() can return it after the request.
        this.url = String.format(AdUtils.adURL, mWidth, mHeight,
                mPlathormName, mOrder, mUserID, mAppID, mVersion, mDeviceID, age,
                gender, latitude, longitude, AdUtils.getLibVersion(), mTestMode);

        HttpGet httpget = new HttpGet(url);
        if (userAgent == null || userAgent.length() == 0)
            Log.e(class_tag,
                    "Critical error 'Empty user agent in request server AD'");
        // The header is set even when the user agent is empty or null; the error above is only
        // logged.
        httpget.setHeader("User-Agent", userAgent);

        HtmlCleaner htmlCleaner = new HtmlCleaner();
        CleanerProperties props = htmlCleaner.getProperties();
        props.setAllowHtmlInsideAttributes(true);
        props.setAllowMultiWordAttributes(true);
        props.setRecognizeUnicodeChars(true);

        InputStream content = null;
        String strReturn = null;
        AdLog.d(class_tag, "Compiled url " + url);

        try {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();

            if (entity != null) {
                content = entity.getContent();
                String responseString = convertStreamToString(content);

                // Refresh parameters are fetched only once
                if (!paramsFetched) {
                    String adParamsUrl = String.format(AdUtils.paramsURL, mPlathormName, mAppID, mVersion, AdUtils.getLibVersion());
                    ParamsParser paramsParser = new ParamsParser(adParamsUrl, userAgent);
                    AdParams params = paramsParser.fetchParams();
                    if (paramsParser != null && params != null) {
                        paramsFetched = true;
                        // The refresh rate is stored only on the instance that made the first
                        // successful fetch. Other instances keep -1.
                        this.mTimeCycle = params.getRefreshRate();
                    }
                }

                boolean isScript = isScriptAd(responseString);
                boolean isAdWithBanner = isBannerAd(responseString);
                // This overwrites the shared flag on each response that has a body. A response
                // with neither "href" nor "script" counts as no ad.
                isResponseNull = isNoAd(responseString);

                strReturn = parseResponse(responseString, isAdWithBanner, isScript);
            } else {
                isResponseNull = true;
            }
        } catch (ClientProtocolException e) {
            AdLog.e(class_tag, "Caught ClientProtocolException in getAd()", e);
            isResponseNull = true;
        } catch (IOException e) {
            AdLog.e(class_tag, "Caught IOException in getCustom()", e);
            isResponseNull = true;
        } catch (IllegalStateException e) {
            AdLog.e(class_tag, "Caught IllegalStateException in getAd()", e);
            isResponseNull = true;
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.e(class_tag, "CaughtException in getAd() see stack trace");
            isResponseNull = true;
        } finally {
            try {
                if (content != null) {
                    content.close();
                }
            } catch (IOException e) {
                AdLog.e(class_tag, "Caught IOException while closing input stream", e);
                // Returning from finally discards the normal result, so a failed close yields null
                // instead of the empty string.
                return null;
            }
        }

        // Every failure except a failed close collapses to an empty string, the same result as a
        // response with no ad.
        if (strReturn == null)
            return "";
        else
            return strReturn;
    }

    /**
     * Method to get the url of the last ad request.
     * @return Url last made.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Method to convert inputstream to string.
     */
    private String convertStreamToString(InputStream is) {
        // Reads the whole stream line by line, ending every line with "\n", and closes the stream
        // whatever happens. Returns null if reading or closing fails.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is),
                8192);
        StringBuilder sb = new StringBuilder();
        String line = null;
        String strReturn = null;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            strReturn = sb.toString();
        } catch (IOException e) {
            AdLog.e(class_tag,
                    "Caught IOException in convertStreamToString()", e);
            strReturn = null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                AdLog.e(class_tag,
                        "Caught IOException in convertStreamToString()", e);
                return null;
            }
        }

        return strReturn;
    }

    /**
     * Method to parse response from server ad request.
     * @param nonFmtResponse Response from server ad request.
     * @param isAdWithBanner Flag to check is response with banner.
     * @param isScript Flag to check is response is a script ad.
     * @return Response wrapped in an html page, or an empty string if there is no ad.
     */
    private String parseResponse(String nonFmtResponse, boolean isAdWithBanner, boolean isScript) {
        // Runs the same no-ad test again, so an empty result here means the response had no "href"
        // and no "script". The two flags then have no effect.
        if (isNoAd(nonFmtResponse)) {
            nonFmtResponse = "";
        }
        else {
            StringBuilder strTmp = new StringBuilder();
            strTmp.append("<html><head>");
            // A banner is checked before a script, so a response containing both "img" and
            // "script" gets the banner style.
            if (isAdWithBanner) {
                strTmp.append("<style type=\"text/css\">body {-webkit-tap-highlight-color: rgba(0, 0, 0, 0); margin:0px;padding:0px; text-align: center; vertical-align:middle; background-color:" + mBgColor + ";} " +
                        "p{margin:0px;padding:0px; width:100%; text-align:center; }</style></head>");
            } else if (isScript) {
                strTmp.append("<style>* {margin:0;padding:0;}</style></head>");
            } else {
                // Only text ads use the font color, which is applied to both unvisited and visited
                // links.
                strTmp.append("<style type=\"text/css\">body {-webkit-tap-highlight-color: rgba(0, 0, 0, 0); margin:0px;padding:0px; text-align: center; background-color:" + mBgColor + "} " +
                        "p{margin:0px;padding:0px; width:100%; text-align:center;} a:link{color:#" + mStringColor + "; padding-top:15px; display:block} " +
                        "a:visited{color:#" + mStringColor + "; padding-top:15px; display:block}</style></head>");
            }
            strTmp.append(nonFmtResponse);
            strTmp.append("</html>");
            nonFmtResponse = strTmp.toString();
        }
        return nonFmtResponse;
    }

    /**
     * Method to check if response from Server Ad request contain banners.
     * @param response Response from Server Ad request.
     * @return Whether response contains banner, as boolean.
     */
    private boolean isBannerAd(String response) {
        // This is a plain substring test, so any "img" text in the response counts as a banner.
        return response != null && !response.equals("") && response.contains("img");
    }

    /**
     * Method to check if returned response is a script.
     * @param response Response from Server Ad request.
     * @return Whether response is script, as boolean.
     */
    private boolean isScriptAd(String response) {
        return response != null && !response.equals("") && response.contains("script");
    }

    /**
     * Method to check if response from Server Ad request returns NoAd page.
     * @param response Response from Server Ad request.
     * @return Whether response contains NoAd, as boolean.
     */
    protected boolean isNoAd(String response) {
        // && binds tighter than ||, so this reads: null, or empty, or (no "href" and no "script").
        return response == null || response.equals("") || !response.contains("href") && !response.contains("script");
    }

    /**
     * Produces six lowercase hex digits, RRGGBB, with no "#" and no alpha. For example, 0xFF0A0B0C
     * gives "0a0b0c": each channel is padded to two digits.
     */
    private String colorToString(int color) {
        String strTmp = "";
        String strRed, strGreen, strBlue;

        strRed = Integer.toHexString(Color.red(color));
        strGreen = Integer.toHexString(Color.green(color));
        strBlue = Integer.toHexString(Color.blue(color));

        if (strRed.length() == 1) {
            strTmp = strTmp.concat("0");
        }
        strTmp = strTmp.concat(strRed);
        if (strGreen.length() == 1) {
            strTmp = strTmp.concat("0");
        }
        strTmp = strTmp.concat(strGreen);
        if (strBlue.length() == 1) {
            strTmp = strTmp.concat("0");
        }
        strTmp = strTmp.concat(strBlue);
        return strTmp;
    }
}
