/*
 * Shows HTML ads in a WebView placed inside this RelativeLayout, and sends any link the ad page
 * follows to ExtendableActivity. The constructor stores the targeting values, builds the WebView
 * and starts the first load. checkAndLoadAd runs only while hasWindow is set and the layout is
 * visible; it queues a manager-init task and a load task on a one-thread scheduler. showReceivedAd
 * sizes the WebView from the ad's images, then posts the page, the listener callback and, on
 * success, the next delayed load to the UI thread. The activity is reached only through a weak
 * reference.
 */
package com.bridazo.android.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bridazo.android.ad.obj.ExtendableActivity;
import com.bridazo.android.ad.utils.AdLog;
import com.bridazo.android.ad.utils.AdUtils;
import com.bridazo.android.ad.utils.LocationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The Class AdLayout. Creates a webview that shows ads and is placed in the
 * activity layout. Clicks on the ad open ExtendableActivity.
 */
public class AdLayout extends RelativeLayout
{

    /**
     * Log tag for AdLog messages from this class.
     */
    public final static String class_tag = AdLayout.class.getName();

    /**
     * setAge keeps this within 1..99, but the constructor stores any value.
     */
    private int mAge = 0;
    /**
     * setGender stores only the lowercased first letter, while the constructor stores the value as
     * given.
     */
    private String mGender = "";
    private String mUserID = "";
    private String mAppID = "";
    private String mPlathormID = "";
    /**
     * Decimal strings, or empty when no location is known; filled by setLocation, or from
     * LocationUtil on each load while location is allowed.
     */
    private String mLongtitude = "";
    private String mLatitude = "";

    /**
     * When false, a received ad does not queue the next load.
     */
    private boolean autoRefresh = true;

    /**
     * hasWindow gates every load; stopAds, detach and focus loss clear it, and init and focus gain
     * set it. isDisplayed is false only after a check skipped a load, so focus gain restarts
     * loading only in that case.
     */
    private boolean hasWindow;
    private boolean isDisplayed;
    /**
     * Requested ad size: the width is converted from dp to pixels, and the height is the target
     * the tallest ad image is scaled to.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    private AdManager mAdManager;
    private boolean mTestMode;
    private String mVersion;
    private int mOrder;
    private int mTextColor;
    private int mBgColor;
    private boolean mAllowLocation = false;
    private WebView mWebView;
    private String mOptAd;
    private ProgressDialog mProgressDialog;
    /**
     * With one thread, the manager-init task queued at delay 0 runs before a load task queued
     * after it with the same or a later delay.
     */
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    private IAdListener listener;
    /**
     * get() returns null once the activity has been collected.
     */
    private WeakReference<Activity> activityReference;
    /**
     * Read from the WebView settings in init and passed to the click activity.
     */
    private String userAgent;
    private String responseUrl;
    /**
     * Parsed from each received response; it keeps its previous value when a response counts as
     * not received.
     */
    private String network;

    public AdLayout(Activity context, String pAppId, String pPlathorm, String pUserID, int pWidth, int pHeight,
            int pBGColor, int pFontColor, int pOrder, int pAge, String pGender, boolean pUseGeoLocation,
            boolean pTestMode) {
        super(context);
        mAge = pAge;
        mGender = pGender;
        mOrder = pOrder;
        mAppID = pAppId;
        mPlathormID = pPlathorm;
        mUserID = pUserID;
        mTestMode = pTestMode;
        mWidth = pWidth;
        mHeight = pHeight;
        // init must run before setAllowLocation, which reads activityReference, and before loadAd,
        // which needs the hasWindow flag that init sets.
        init(context, pBGColor, pFontColor);
        setAllowLocation(pUseGeoLocation);
        // On this first call mAdManager is null, so a visible layout queues the manager-init task
        // and then an immediate load.
        loadAd();
        initProgressDialog();
    }

    /**
     * Gets the AdHTML
     *
     * @return the AdHTML
     */
    public String getOptAd() {
        return mOptAd;
    }

    public void stopAds()
    {
        // The next checkAndLoadAd then skips, which ends the refresh chain; a later focus gain
        // sets the flag again.
        hasWindow = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        // On gain, loading restarts only if the last check was skipped, so a running refresh chain
        // is not started twice.
        hasWindow = hasWindowFocus;
        if (hasWindow)
        {
            if (!isDisplayed)
            {
                isDisplayed = true;
                loadAd();
            }
        }
        else
        {
            mWebView.removeAllViews();
        }
    }

    private void initProgressDialog()
    {
        // Built on the activity from the weak reference; OptWebViewClient dismisses it when a page
        // finishes, if it is showing.
        mProgressDialog = new ProgressDialog(activityReference.get());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
    }

    private void init(Context context, int adBG, int adTextColor)
    {
        activityReference = new WeakReference<Activity>((Activity) context);
        // The scheduler thread ends once it has no task left, so a detached or discarded layout
        // keeps no thread; the next task starts a new one.
        scheduler.setKeepAliveTime(1, TimeUnit.SECONDS);
        scheduler.allowCoreThreadTimeOut(true);
        mTextColor = adTextColor;
        mBgColor = adBG;

        // Only when the activity is still reachable are the WebView built and hasWindow and
        // isDisplayed set, so without it no load is ever queued.
        Activity activity = activityReference.get();
        if (activity != null) {
            mVersion = AdUtils.getAppVersion(activity);
            mWebView = new WebView(activity);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setSaveEnabled(true);
            mWebView.setFocusable(true);

            LayoutParams webViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);

            // Routes page-finish and link navigation to OptWebViewClient, so links open in
            // ExtendableActivity rather than in this WebView.
            mWebView.setWebViewClient(new OptWebViewClient());

            this.addView(mWebView, webViewParams);
            userAgent = mWebView.getSettings().getUserAgentString();

            isDisplayed = true;
            hasWindow = true;
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Clearing the flag makes the next checkAndLoadAd skip, which stops the refresh chain.
        hasWindow = false;
    }

    private void loadAd()
    {
        checkAndLoadAd(false);
    }

    private void loadAdDelayed()
    {
        // A refresh is queued only while auto refresh is on.
        if (autoRefresh) {
            checkAndLoadAd(true);
        }
    }

    private void checkAndLoadAd(final boolean isDelay)
    {
        if (hasWindow && (this.getVisibility() == View.VISIBLE))
        {
            // The manager is created by its own task; a load task queued in this same call runs
            // after it on the single scheduler thread.
            if (mAdManager == null)
            {
                scheduler.schedule(new ManagerInitRunnable(this, mUserID, mAppID, mPlathormID, mVersion, mTextColor,
                                mOrder, mTestMode), 0, TimeUnit.SECONDS);
            }

            long delay = 0;
            if (isDelay)
            {
                // Refresh delay in seconds: the manager's cycle when positive, else 30; a cycle of
                // 0 gives 30, a cycle of 45 gives 45.
                delay = mAdManager.mTimeCycle > 0 ? mAdManager.mTimeCycle : 30;
            }

            if (mAllowLocation)
            {
                // Uses the latest fix only when one exists; otherwise the previous strings stay.
                Location loc = LocationUtil.getCurrentLocation();
                if (loc != null)
                {
                    mLatitude = Double.toString(loc.getLatitude());
                    mLongtitude = Double.toString(loc.getLongitude());
                }
            }

            // The task gets the values as they are now, so later setter calls apply only to later
            // loads.
            scheduler.schedule(
                    new LoadAdRunnable(this, mTextColor, mBgColor, mAge, mGender, mLatitude, mLongtitude), delay,
                    TimeUnit.SECONDS);
        }
        else
        {
            // Records the skip so the next focus gain restarts loading.
            isDisplayed = false;
        }
    }

    private InputStream fetch(String urlString) throws IOException
    {
        // Blocking GET with a new client per call; the caller must close the returned body stream.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(urlString);

        HttpResponse response = httpClient.execute(request);
        return response.getEntity().getContent();
    }

    private void scaleWebView(String html_content) throws IOException
    {
        // Matches a double-quoted src written directly after "<img "; group 1 is the image URL.
        String pat = "<img src=\"([^\"]+)";
        Pattern pimage = Pattern.compile(pat);
        Matcher mimage = pimage.matcher(html_content);

        float max_width = 0;
        float max_height = 0;
        float scaled_w = 0;
        // Default initial scale is the current WebView scale as a percent, e.g. 1.0 gives 100; it
        // changes only when an image height above 1 is found.
        int scaled_h = (int) (mWebView.getScale() * 100);

        while (mimage.find())
        {
            // The pattern has one group, so this inner loop runs once per image match.
            int groupcount = mimage.groupCount();
            for (int i = 1; i <= groupcount; i++)
            {
                String src = mimage.group(i);

                InputStream is = fetch(src);
                if (is != null)
                {
                    Drawable d = null;
                    Bitmap bip = null;

                    int temp_width = 0;
                    int temp_height = 0;

                    try
                    {
                        d = Drawable.createFromStream(is, "src");
                        // Any decode failure, including a drawable that is not a BitmapDrawable,
                        // leaves d or bip null and takes the fallback below.
                        bip = ((BitmapDrawable) d).getBitmap();
                    }
                    catch (Exception ignored)
                    {

                    }
                    finally
                    {
                        // Closing the stream releases the image's connection.
                        is.close();
                    }
                    if ((d == null) || (bip == null))
                    {
                        // Image could not be decoded: fall back to the height/width attributes in the HTML
                        String heightStr = "";
                        String widthStr = "";

                        // Reads the first height and width attributes in the whole ad HTML; for
                        // height="50" the match is height="50" and stripping leaves 50.
                        String heightPat = "\\bheight=\"(\\d+)(?:$|\\D)";
                        Pattern pheight = Pattern.compile(heightPat);
                        Matcher mheight = pheight.matcher(html_content);
                        if (mheight.find())
                        {
                            heightStr = mheight.group();
                            heightStr = heightStr.replace("height=\"", "");
                            heightStr = heightStr.replace("\"", "");
                        }
                        String widthPat = "\\bwidth=\"(\\d+)(?:$|\\D)";
                        Pattern pwidth = Pattern.compile(widthPat);
                        Matcher widthMatcher = pwidth.matcher(html_content);

                        if (widthMatcher.find())
                        {
                            widthStr = widthMatcher.group();
                            widthStr = widthStr.replace("width=\"", "");
                            widthStr = widthStr.replace("\"", "");
                        }

                        // The width is parsed only after a height was found; a failed parse leaves
                        // 0, which never raises a maximum.
                        if (heightStr.length() != 0)
                        {
                            try
                            {
                                temp_height = Integer.parseInt(heightStr);
                                temp_width = Integer.parseInt(widthStr);
                            }
                            catch (Exception execption)
                            {
                            }
                            if (temp_height > max_height)
                                max_height = temp_height;
                            if (temp_width > max_width)
                                max_width = temp_width;
                        }

                    }
                    else
                    {

                        // A decoded bitmap gives the image's real pixel size.
                        temp_height = bip.getHeight();
                        temp_width = bip.getWidth();

                        if (temp_height > max_height)
                            max_height = temp_height;
                        if (temp_width > max_width)
                            max_width = temp_width;

                    }
                }
            }

        }

        // Scaling needs a height above 1; otherwise scaled_w stays 0 and the width falls back to
        // mWidth.
        if (max_height > 1)

        {
            // E.g. mHeight 50 and a tallest image of 100 give a ratio of 0.5: a widest image of
            // 640 becomes 320, and a WebView scale of 1.5 gives an initial scale of 75.
            float heightRatio = mHeight / max_height;

            scaled_w = max_width * heightRatio;
            scaled_h = (int) (mWebView.getScale() * 100 * heightRatio);

        }

        Resources r = this.getResources();
        // Default width is mWidth in dp converted to pixels, e.g. 320 dp at density 2.0 gives 640
        // px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mWidth, r.getDisplayMetrics());

        // The scaled width replaces it only when strictly between mWidth-120 and mWidth; with
        // mWidth 320, 250 is used but 180 or 320 are not.
        if ((scaled_w > (mWidth - 120)) && (scaled_w < (mWidth)))
        {
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scaled_w, r.getDisplayMetrics());
        }

        final RelativeLayout.LayoutParams webview_params = new LayoutParams(px, ViewGroup.LayoutParams.MATCH_PARENT);
        webview_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        final int initialScale = scaled_h;

        Activity activity = activityReference.get();
        // Layout and scale changes must be made on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mWebView.setLayoutParams(webview_params);
                mWebView.setInitialScale(initialScale);
            }
        });
    }

    /**
     * Call on finish load ad
     *
     * @param updated_ad
     *            updated ad after load ad request
     */
    void showReceivedAd(final String updated_ad)
    {
        // Reads a static AdManager flag at call time; the result decides the network parse, the
        // callback and the refresh.
        final boolean received = !AdManager.isResponseNull;
        if (received) {
            network = getNetworkFromResponse(updated_ad);
        }

        try
        {
            // A scaling failure is only logged; the ad is still shown.
            scaleWebView(updated_ad);
        }
        catch (Exception e)
        {
            AdLog.d(class_tag, "Cant scale \n" + e.toString());
        }
        // The runnable below reads this field when it runs, and getOptAd returns it.
        mOptAd = updated_ad;


        Activity activity = activityReference.get();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // With a null base URL the HTML is loaded as text/html in UTF-8.
                mWebView.loadDataWithBaseURL(null, mOptAd, "text/html", "utf-8", null);

                // The listener hears on the UI thread, so a listener set right after the
                // constructor, which starts the first load, is in place in time.
                if (received) {
                    if (listener != null)
                    {
                        listener.onReceivedAd(AdLayout.this);
                    }
                    // A received ad queues the next one after the refresh cycle.
                    loadAdDelayed();
                } else {
                    // A failed response queues no further load; loading resumes only through a
                    // later checkAndLoadAd.
                    if (listener != null)
                    {
                        listener.onFailedToReceiveAd(AdLayout.this);
                    }
                }
            }
        });
    }

    // Reads the value of the "network" key from the response text, or null without that key
    private String getNetworkFromResponse(String updated_ad) {
        // Spaces are removed first so "network" : "abc" still matches and gives abc; spaces inside
        // the value are dropped too.
        String excludedWhitespaces = updated_ad.replace(" ", "");
        String pattern = "\"network\":\"";
        int index = excludedWhitespaces.indexOf(pattern);
        if (index < 0) {
            return null;
        }
        index += pattern.length();

        StringBuilder networkBuilder = new StringBuilder("");
        // Copies characters up to the next double quote after the key.
        while (excludedWhitespaces.charAt(index) != '\"') {
            networkBuilder.append(excludedWhitespaces.charAt(index));
            index++;
        }

        return networkBuilder.toString();
    }

    /**
     * Turn on and turn off auto refresh ads after ad load success
     *
     * @param autoRefresh
     */
    public void setAutoRefresh(boolean autoRefresh)
    {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Sets the ad listener.
     *
     * @param aListener
     *            the new ad listener for onReceive or onFailure ad.
     */
    public void setAdListener(IAdListener aListener)
    {
        listener = aListener;
    }

    /**
     * Sets the background color.
     *
     * @param pbgColor
     */
    public void setBGColor(int pbgColor)
    {
        mBgColor = pbgColor;
    }

    /**
     * Sets the text color.
     *
     * @param pfontColor
     */
    public void setFontColor(int pfontColor)
    {
        mTextColor = pfontColor;
    }

    /**
     * For internal use only.
     */
    void setActivityReference(WeakReference<Activity> weakReference) {
        this.activityReference = weakReference;
    }

    /**
     * For internal use only.
     */
    WeakReference<Activity> getActivityReference() {
        return this.activityReference;
    }

    /**
     * For internal use only.
     */
    void setAdManager(AdManager adManager) {
        this.mAdManager = adManager;
    }

    /**
     * For internal use only.
     */
    AdManager getAdManager() {
        return this.mAdManager;
    }

    /**
     * Sets the UserID
     *
     * @param pUserID
     */
    public void setUserID(String pUserID)
    {
        mUserID = pUserID;
    }

    /**
     * Sets the AppID
     *
     * @param pAppID
     */
    public void setAppID(String pAppID)
    {
        mAppID = pAppID;
    }

    /**
     * Sets the PlathormID
     *
     * @param pPlathormID
     */
    public void setPlatformID(String pPlathormID)
    {
        mPlathormID = pPlathormID;
    }

    /**
     * Sets the Gender
     *
     * @param pGender
     */
    public void setGender(String pGender)
    {
        // Null or empty input is ignored; "Male" is stored as "m".
        if (pGender != null)
        {
            if (pGender.length() > 0)
            {
                mGender = pGender.toLowerCase().substring(0, 1);
            }
        }
    }

    /**
     * Sets the Age
     *
     * @param pAge
     */
    public void setAge(int pAge)
    {
        // Values outside 1..99 are ignored.
        if (pAge > 0 && pAge < 100)
            mAge = pAge;
    }

    /**
     * Sets the allow Location
     *
     * @param pUseGeoLocation
     */
    public void setAllowLocation(boolean pUseGeoLocation)
    {
        mAllowLocation = pUseGeoLocation;
        // Enabling starts LocationUtil with the current activity; disabling removes its listeners
        // and clears the strings, so the next load sends no location.
        if (pUseGeoLocation)
        {
            Activity activity = activityReference.get();
            LocationUtil.init(activity);
        }
        else
        {
            LocationUtil.removeAllLocationListeners();
            mLatitude = "";
            mLongtitude = "";
        }
    }

    /**
     * Sets the location: lat,long
     *
     * @param lat
     * @param lon
     */
    public void setLocation(double lat, double lon)
    {
        // Turning automatic lookup off first stops later loads from overwriting the given values,
        // since the clearing happens before they are set.
        setAllowLocation(false);
        mLatitude = Double.toString(lat);
        mLongtitude = Double.toString(lon);
    }

    private class OptWebViewClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Dismissed only if showing, so a page finishing with the dialog closed does nothing.
            if (mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // getParent is this layout's parent; when the layout is not inside a view, the WebView
            // handles the URL itself.
            ViewParent parent = getParent();
            if (!(parent instanceof View)) {
                return super.shouldOverrideUrlLoading(webView, url);
            }

            try {
                // Opens ExtendableActivity with the URL and user agent; returning true stops the
                // WebView loading it. Any failure, such as a collected activity, is logged and
                // falls back to the WebView.
                Intent intent = new Intent(activityReference.get(), ExtendableActivity.class);
                intent.putExtra("url_message", url);
                intent.putExtra("user_agent_message", userAgent);
                activityReference.get().startActivity(intent);

                return true;
            }
            catch (Exception e){
                Log.w("main", "Could not handle click to " + url, e);
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getResponseUrl() {
        return responseUrl;
    }

    /**
     * Package-private: only code in this package sets the response URL.
     */
    void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }

    /**
     * Returns the network parsed from the last received ad, or null.
     */
    public String getFakeNetwork() {
        return network;
    }
}
