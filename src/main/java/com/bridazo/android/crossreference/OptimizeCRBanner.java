/*
 * Keeps one shared cross-reference banner manager that loads banner HTML from the server and opens
 * it in AdBannerCRActivity. initCR must run first: it records the short name, platform and size,
 * picks the market and starts a config fetch, and prepareCR does nothing while the width or height
 * is still zero. prepareCR then downloads the HTML on an AsyncTask, and its result comes back as a
 * Message to an AdLoadUrlHandler created on the UI thread. That handler stores the HTML in the
 * static mPreloadHtml, tells the listener, and starts a thread that caches the first image of the
 * banner as a Bitmap. ShowCR opens the activity only once the HTML is stored. A failed load is
 * retried once at 1080x1920 before giving up.
 */
package com.bridazo.android.crossreference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.bridazo.android.crossreference.utils.CRParamParser;
import com.bridazo.android.crossreference.utils.CRUtils;
import com.bridazo.android.crossreference.utils.obj.BitmapDownloaderUtils;
import com.bridazo.android.crossreference.utils.obj.CRConfigParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class OptimizeCRBanner {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same fields.
     */
    private static OptimizeCRBanner _instance = new OptimizeCRBanner();
    private final String class_tag = OptimizeCRBanner.class.getSimpleName();

    public static OptimizeCRBanner getInstance() {
        return _instance;
    }

    /**
     * Static, so loaded HTML stays available to ShowCR and prepareCR across calls; once it is set,
     * prepareCR answers from it and does not download again.
     */
    protected static String mPreloadHtml = null;
    protected static Bitmap CROSSREFERENCE_CASHED_BITMAP = null;

    private String mShortName = null;
    private String mPlatformName = null;
    private Context mContext = null;
    private CRMarket mMarket = null;

    private int mWidth = 0;
    private int mHeight = 0;
    private WebView mCachedWebView = null;

    private IAdLoadUrlHandlerListener mListener = null;
    private AdLoadUrlAsyncTask mParamTask = null;
    private UrlAsyncTask mUrlParamTask = null;

    private OptimizeCRBanner() {

    }

    /**
     * Same as prepareCR with no listener, so it only starts the download.
     */
    public void createCachedWebView(final Activity act) {

        prepareCR(act, null);
    }


    /**
     * The listener is replaced even when the call returns early, so a download already running
     * reports to the newest listener, which the handler reads only when the result arrives.
     */
    public void prepareCR(final Activity activity, IAdLoadUrlHandlerListener listener) {
        this.mListener = listener;
        // Zero size means initCR has not run yet, and then the call does nothing at all.
        if (mWidth != 0 && mHeight != 0) {
            if (mPreloadHtml != null) {
                if (listener != null) {
                    listener.crossRefWebViewReady();
                }
                return;
            }

            // A download or its retry is still running; a second task would only fetch the same
            // page.
            if (mParamTask != null) {
                return;
            }

            // The AsyncTask and its Handler are built on the UI thread, so the Handler binds to
            // the main looper and handleMessage runs there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AdLoadUrlHandler handler = new AdLoadUrlHandler();
                    mParamTask = new AdLoadUrlAsyncTask(handler);
                    // Built from the platform string given to initCR, whereas the config URL uses
                    // the name of the chosen market.
                    String url = String.format(CRUtils.BANNER_URL, mPlatformName, mShortName, mWidth, mHeight);
                    mParamTask.execute(url);
                }
            });

        }


    }


    public void ShowCR() {
        // Does nothing until a download has stored HTML.
        if (mPreloadHtml != null) {
            startCrossreference(mPreloadHtml);
        }
    }


    public void initCR(Activity context, String short_name,
                       String platformName, int w, int h) {
        Log.e(class_tag, "Init CrossReference with short_name:="
                + short_name + " platformName:=" + platformName
                + " w " + w + " h " + h
        );

        // Runs only while either name is still null, so once initCR has stored both, later calls
        // (and their sizes) are ignored.
        if (mShortName == null || mPlatformName == null) {
            // Keeps the application context rather than the activity, since the singleton lasts as
            // long as the process.
            this.mContext = context.getApplicationContext();
            mShortName = short_name;
            mPlatformName = platformName;
            if (mMarket == null) {
                initMarket(mContext, platformName);
            }
            mWidth = w;
            mHeight = h;

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UrlHandler handler = new UrlHandler();
                    if (mUrlParamTask == null) {
                        mUrlParamTask = new UrlAsyncTask(handler);
                        // mMarket is set by initMarket just above on this path, so getName is safe
                        // to call here.
                        String url = String.format(CRUtils.CONFIG_URL, mMarket.getName(), mShortName, mWidth, mHeight);
                        mUrlParamTask.execute(url);
                    }
                }
            });
        }

    }


    class UrlHandler extends Handler {
        public UrlHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            CRConfigParams newConfigParams = (CRConfigParams) msg.obj;
            if (newConfigParams != null) {
                newConfigParams.getDelay();
                newConfigParams.getPeriod();
            }
        }
    }


    public class UrlAsyncTask extends AsyncTask<String, Void, CRConfigParams> {
        private Handler mHandler;

        public UrlAsyncTask(Handler handler) {
            mHandler = handler;
        }

        @Override
        protected CRConfigParams doInBackground(String... url) {
            CRParamParser paramParser = new CRParamParser(url[0]);
            return paramParser.fetchParams();
        }

        @Override
        protected void onPostExecute(CRConfigParams resultParams) {
            Message msg = Message.obtain(mHandler);
            msg.obj = resultParams;
            msg.sendToTarget();
            // Cleared only after the message is sent, so no second config fetch can start while
            // one is in flight.
            mUrlParamTask = null;
        }
    }


    public class AdLoadUrlAsyncTask extends AsyncTask<String, Void, String> {

        private Handler mHandler;
        private String mUrl = null;

        public AdLoadUrlAsyncTask(Handler handler) {
            mHandler = handler;
        }

        /**
         * Blocks on the network, so it is called only from doInBackground; any I/O or protocol
         * error propagates to the caller.
         */
        private String preLoadHtml(String url) throws ClientProtocolException, IOException {
            mUrl = url;
            HttpClient httpclient = new DefaultHttpClient();

            Log.d(class_tag, "Compiled url " + url);

            HttpGet httpget = new HttpGet(url);
            try {
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "utf-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // Every line, the last included, gets a trailing newline, and CRLF endings
                    // come out as LF.
                    sb.append(line + "\n");
                }
                String resString = sb.toString();
                is.close();
                return resString;
            } finally {
                // Shutting the manager down closes the connection, and with it the stream, on
                // every path.
                httpclient.getConnectionManager().shutdown();
            }
        }

        /**
         * Returns true when the text looks like HTML, and false (after logging) when it does not
         * or matching throws.
         */
        public boolean isValidHtml(String html) {
            try {
                // Matches "html" anywhere in any case, e.g. "<HTML>" or "xhtml"; an HTML-like body
                // without that word is rejected.
                Pattern p = Pattern.compile("html",
                        Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(html);
                if (m.find()) {
                    return true;
                }
            } catch (Exception e) {

                Log.e(class_tag,
                        "InvalidateHtml get exaption" + e.toString());

            }
            Log.e(class_tag,
                    "Url invalidate \n" + mUrl + " \n html \n" + html);
            return false;

        }

        @Override
        protected String doInBackground(String... url) {
            String preloadString = null;
            try {
                // Any exception leaves null here, which onPostExecute turns into the "-1" failure
                // marker.
                preloadString = preLoadHtml(url[0]);
            } catch (Exception e) {
                Log.e(class_tag, "Cant preload html page");
            }
            return preloadString;
        }

        @Override
        protected void onPostExecute(String resultParams) {
            // Null, empty or non-HTML bodies all become the same "-1" marker, so the handler sees
            // only real HTML or "-1".
            if (resultParams != null && !resultParams.equals("") && isValidHtml(resultParams)) {
                Log.e(class_tag,
                        "Url validate \n");
                Message msg = Message.obtain(mHandler);
                msg.obj = resultParams;
                msg.sendToTarget();
            } else {
                Message msg = Message.obtain(mHandler);
                msg.obj = "-1";
                msg.sendToTarget();
            }
        }
    }

    class AdLoadUrlHandler extends Handler {

        public AdLoadUrlHandler() {

        }

        /**
         * An empty string is ignored: nothing is stored and the listener is not told.
         */
        private void messageToListener(String preloadHtml) {
            if (preloadHtml != null && !preloadHtml.equals("")) {
                mPreloadHtml = preloadHtml;
                // The listener is told after mPreloadHtml is stored, so a listener that calls
                // ShowCR straight away opens the banner.
                if (mListener != null) {
                    mListener.crossRefWebViewReady();
                }
                startDownloadCrossreferenceBitmap(preloadHtml);
            }
        }


        public void startDownloadCrossreferenceBitmap(final String preloadHtml) {
            String imgRegex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
            String regexUrl = "\\(?\\b(https?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
            Pattern p = Pattern.compile(imgRegex);
            Pattern pUrl = Pattern.compile(regexUrl);
            Matcher m = p.matcher(preloadHtml);
            if (m.find()) {
                String urlFullImage = m.group();

                Matcher mURl = pUrl.matcher(urlFullImage);
                if (mURl.find()) {
                    final String urlImage = mURl.group();
                    Thread bmDownladeThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Written from this background thread into a static field; it stays
                            // null if no image URL was found.
                            CROSSREFERENCE_CASHED_BITMAP = BitmapDownloaderUtils.getBitmap(urlImage);
                            Log.e("CR", "CR bitmap cashed");
                        }
                    });
                    bmDownladeThread.start();
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            String preloadHtml = (String) msg.obj;
            // Any result other than the failure marker is stored HTML, and the task slot is freed
            // so prepareCR may run again.
            if (!preloadHtml.equals("-1")) {
                if (preloadHtml != null) {
                    messageToListener(preloadHtml);
                }
                mParamTask = null;
            } else if (mWidth == 1080 && mHeight == 1920) {
                // Loading failed at the default banner size as well: stop, and let a later
                // prepareCR call start a new download.
                mParamTask = null;
            } else {
                // Loading failed: retry once with the default banner size
                mWidth = 1080;
                mHeight = 1920;
                // The retry path leaves mParamTask set, so prepareCR keeps skipping until the
                // retry has answered.
                AdLoadUrlHandler handler = new AdLoadUrlHandler();
                mParamTask = new AdLoadUrlAsyncTask(handler);
                String url = String.format(CRUtils.BANNER_URL, mPlatformName, mShortName, mWidth, mHeight);
                mParamTask.execute(url);
            }
        }
    }

    public void startCrossreference(String preloadHtml) {
        Intent i = new Intent(mContext, AdBannerCRActivity.class);
        // NEW_TASK is needed because mContext is the application context, not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("width", mWidth);
        i.putExtra("height", mHeight);
        i.putExtra("appid", mShortName);
        i.putExtra("url", preloadHtml);
        // The market value is always set before this point only if initCR has run; mWidth and
        // mHeight reflect any 1080x1920 fallback.
        i.putExtra("market", mMarket.toString());
        mContext.startActivity(i);
    }

    /**
     * The first market, in the order given, whose checkMarket accepts the context wins; null if
     * none does.
     */
    protected CRMarket selectMarket(Context pContext, CRMarket... pMarkets) {
        for (CRMarket market : pMarkets) {
            if (market.checkMarket(pContext)) {
                return market;
            }
        }
        return null;
    }

    /**
     * With one enum value it is taken as is; otherwise the first value that checkMarket accepts;
     * otherwise the last value. For three values none of which match, markets[2] is chosen.
     */
    public void initMarket(Context pContext, String platform) {
        if (mMarket == null) {
            CRMarket[] markets = CRMarket.values();
            CRMarket market = null;
            if (markets.length == 1) {
                market = markets[0];
            }
            if (market == null) {
                market = selectMarket(pContext, markets);
            }
            if (market == null) {
                market = markets[markets.length - 1];
            }
            mMarket = market;
            // A mismatch with the given platform is only logged; the detected market is kept.
            if (!market.getName().equalsIgnoreCase(platform)) {
                Log.e(class_tag, "Critical error. Invalid platform. SDK think that " + market.getName() + " programmist think that " + platform);
            }
        }
    }

}
