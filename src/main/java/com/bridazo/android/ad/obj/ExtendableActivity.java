package com.bridazo.android.ad.obj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtendableActivity extends Activity {

    private WebView mWebView;
    /**
     * Intent extra keys set by whoever starts this activity: the page to open and the user agent
     * for the WebView.
     */
    public static final String URL_MESSAGE = "url_message";
    public static final String UA_MESSAGE = "user_agent_message";
    public final static String class_tag = ExtendableActivity.class
            .getName();

    /**
     * Opens the URL carried as the message object with ACTION_VIEW; NEW_TASK is needed because the
     * intent is started from the application context, not from this activity.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.obj;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebView = new WebView(this);

        // 启用javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        // When the extra is absent, null is passed, which makes the WebView use its default user
        // agent.
        mWebView.getSettings().setUserAgentString(getIntent().getStringExtra(UA_MESSAGE));

        mWebView.setSaveEnabled(true);
        mWebView.setFocusable(true);

        // There is no null check, so a missing URL extra makes the startsWith call below throw.
        String url = getIntent().getStringExtra(URL_MESSAGE);

        /**
         * 重载WebViewClient，打断默认浏览器逻辑，使内容锁定在我们自定义的webview
         */
        mWebView.setWebViewClient(new FullScreenWebViewClient());

		/* url以https://play.google.com开头, 跳转google play打开 */
        if (url.startsWith("https://play.google.com")) {
            // The handler was created on this thread's looper, so the message runs only after
            // onCreate returns; finish() therefore closes the screen before the view intent
            // starts, and the WebView is never shown.
            Message msg = new Message();
            msg.obj = url;
            hand.sendMessage(msg);
            finish(); // 关闭当前的webview界面
        }
		/* url在App内部打开 */
        else {
            mWebView.loadUrl(url);

            // 创建activity主界面
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            setContentView(mWebView, layoutParams);

        }

    }

    /**
     * Takes over every navigation: shouldOverrideUrlLoading always returns true, so each branch
     * must load the page itself, hand it off, or open the shop.
     */
    private class FullScreenWebViewClient extends WebViewClient {

        /**
         * Scans the full installed-package list for this exact package name; this runs on every
         * link tap.
         */
        private boolean isNookDevice(Context context) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packges;
            packges = pm.getInstalledPackages(0);
            for (PackageInfo packageInfo : packges) {
                if (packageInfo.packageName.equals("com.bn.nook.shop")){
                    return true;
                }
            }
            return false;
        }
        /**
         * Example: ".../e/9781234567890?x=1" gives "9781234567890" from the first pattern;
         * "...?ean=12345&x=1" misses it and gives "12345" from the fallback, where \b keeps
         * "clean=" from matching. The result is "" when neither pattern matches.
         */
        private String getEanByUrl(URL barnesandnobleURL){
            String nookEan = "";
            Pattern pattern = Pattern.compile("/e/\\w+");
            Matcher matcher = pattern.matcher( barnesandnobleURL.toString() );
            if( matcher.find() ){
                nookEan = matcher.group().replace( "/e/", "");
            }else{
                // This warning is logged whenever the path form is missing, even when the query
                // fallback then finds an EAN.
                Log.w(class_tag, "Nook ean is empty!");
                pattern = Pattern.compile("\\bean=(\\d+)(?:$|\\D)");
                matcher = pattern.matcher( barnesandnobleURL.toString());
                if( matcher.find() ){
                    // only the digits of the ean, without the trailing delimiter
                    nookEan = matcher.group(1);
                }
            }
            return nookEan;
        }
        /**
         * 根据url决定是否在本函数内部让webview重新加载url，返回的true表示由自己的代码逻辑处理，false则由系统处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String s_url) {

            if(isNookDevice(ExtendableActivity.this)) {  //启用 nook 商店
                String ean = "";
                try{
                    URL url = new URL( s_url );
                    HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
                    // With redirects off, the Location header holds the redirect target instead of
                    // the final page being fetched. If there is no such header, getHeaderField
                    // returns null, new URL throws MalformedURLException, and the catch below
                    // reads the EAN from the tapped URL itself.
                    ucon.setInstanceFollowRedirects(false);
                    URL secondURL = new URL(ucon.getHeaderField("Location"));
                    ean = getEanByUrl( secondURL );
                }catch( MalformedURLException mue){
                    Log.e( class_tag, "MalformedURLException in shouldOverrideUrlLoading()",
                            mue);
                    try{
                        URL url = new URL( s_url );
                        ean = getEanByUrl( url );
                    }catch ( MalformedURLException mue2){
                        Log.e( class_tag, "Second MalformedURLException in  shouldOverrideUrlLoading()",
                                mue2);

                    }
                }catch( IOException ioe) {
                    Log.e(class_tag, "IOException in shouldOverrideUrlLoading()",
                            ioe);
                }
                // Only a non-empty EAN opens the shop's details screen; otherwise the link stays
                // in this WebView.
                if( ean.length() != 0 ){
                    Intent i = new Intent();
                    i.setAction("com.bn.sdk.shop.details");
                    i.putExtra("product_details_ean", ean);
                    startActivity(i);
                }else{
                    view.loadUrl(s_url);
                }
            }else if (s_url.startsWith("market://")) {
                Message msg = new Message();
                msg.obj = s_url;
                hand.sendMessage(msg);
                finish();
            } else {
                view.loadUrl(s_url);
            }

            return true;
        }
    }
}
