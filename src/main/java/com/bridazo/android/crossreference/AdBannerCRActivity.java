/*
 * Shows a full-screen cross-promotion banner built from HTML passed in the launching intent.
 * onCreate reads the size, the HTML and the market, shows a cancelable progress dialog, then
 * setupViews lays out an image area above a black strip holding a skip button. Regular expressions
 * pull from the HTML the first link, which becomes the image's click target, and the image tags.
 * The first image is loaded on a background thread, or taken from the static OptimizeCRBanner
 * cache, and set on the UI thread, which also hides the dialog. Cancelling the dialog, the skip
 * button and a banner click all finish the activity.
 */
package com.bridazo.android.crossreference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridazo.android.ad.utils.AdUtils;
import com.bridazo.android.crossreference.utils.obj.BitmapDownloaderUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdBannerCRActivity extends Activity {
	private static final String class_tag = AdBannerCRActivity.class
			.getSimpleName();
	/**
	 * The extra must hold the exact name of a CRMarket constant for valueOf to succeed. When it is
	 * absent the market stays ANDROID.
	 */
	public static final String NAME_EXTRA_MARKET = "market";

	private int mWidth = 0;
	private int mHeight = 0;
	private CRMarket mMarket = CRMarket.ANDROID;
	private WebView mWebView = null;
	private String mPreloadHtml = null;
	private ProgressDialog mProgressDialog;
	private String mMainBitmapUrl = null;
	private String mClickUrl = null;
	ImageView mView = null;
	ImageView mSkipView = null;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		mWidth = intent.getIntExtra("width", 0);
		mHeight = intent.getIntExtra("height", 0);
		// Despite the key, this extra holds the banner HTML that setupViews scans. It must not be
		// null, because the matchers are built on it.
		mPreloadHtml = intent.getStringExtra("url");
		
		String market = intent.getStringExtra(NAME_EXTRA_MARKET);
		if (market != null)
			mMarket = CRMarket.valueOf(market);

		mProgressDialog = null;

		/**
		 * Create a progress dialog so the user knows processing is occurring
		 * while we load the ad.
		 */

		showProgressDialog();

		setupViews();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The dialog is dismissed only when the activity is finishing, so a pause that is not an
		// exit leaves it showing.
		if (isFinishing()) {
			hideProgressDialog();
		}

	}

	private void showProgressDialog() {
		// The dialog is indeterminate and cancelable. Cancelling it both hides it and finishes the
		// activity, so backing out during loading closes the banner.
		mProgressDialog = ProgressDialog.show(this, "", "Loading ...", true,
				true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				hideProgressDialog();
				finish();
			}
		});
	}

	/**
	 * Clears the field in both branches, so repeated calls from cancel, onPause and the bitmap
	 * callback do nothing after the first.
	 */
	private void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		} else {
			mProgressDialog = null;
		}
	}

	private void setupViews() {

		LinearLayout.LayoutParams param = null;

		LinearLayout root = new LinearLayout(this);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		root.setLayoutParams(param);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.YELLOW);
		setContentView(root);

		// The strip gets weight 40 and the image weight mHeight - 40, so spare height is split
		// between them. With height 480 the image gets 440 and the strip 40, an 11:1 split.
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 40);

		RelativeLayout skipRL = new RelativeLayout(this);
		skipRL.setLayoutParams(param);

		skipRL.setBackgroundColor(Color.BLACK);
		
		RelativeLayout.LayoutParams sparam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);  
		
		sparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		mSkipView = new ImageView(this);
		mSkipView.setLayoutParams(sparam);  
		
		skipRL.addView(mSkipView);

		mView = new ImageView(this);
		mView.setBackgroundColor(Color.BLACK);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, mHeight - 40);
		mView.setLayoutParams(param);

		root.addView(mView);

		// The image is added before the strip, so the skip button sits below the banner and is
		// aligned right by its layout rule.
		root.addView(skipRL);

		// Both tag patterns capture the attribute value in group 1, but the code below rescans the
		// whole matched tag with regexUrl. So the first http, https or www address anywhere in the
		// tag is used, and a relative src or href yields nothing.
		String imgRegex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
		String hrefRegex = "<[^>]+href\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
		String regexUrl = "\\(?\\b(https?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

		Pattern phref = Pattern.compile(hrefRegex);
		Pattern p = Pattern.compile(imgRegex);
		Pattern pUrl = Pattern.compile(regexUrl);

		Matcher mHref = phref.matcher(mPreloadHtml);

		// the skip button closes the banner whatever links the HTML has
		mSkipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// the first link in the HTML becomes the click target of the banner
		if (mHref.find()) {
			// The break makes the loop act as a single if, so only the first address in the first
			// href tag is used. With none, the image gets no click listener.
			String hFullRefString = mHref.group();

			Matcher mURl = pUrl.matcher(hFullRefString);

			while (mURl.find()) {

				mClickUrl = mURl.group();
				// A link that starts with www has no scheme, which a view intent needs.
				if (mClickUrl.startsWith("www.")) {
					mClickUrl = "http://" + mClickUrl;
				}
				
				// The listener reads the mClickUrl field when clicked, then opens it with
				// ACTION_VIEW and finishes.
				mView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(mClickUrl));
						startActivity(browserIntent);
						finish();
					}
				});

				break;
			}
		}

		final Matcher m = p.matcher(mPreloadHtml);

		// the first image is shown as the banner, the others are only downloaded
		while (m.find()) {
			String urlFullImage = m.group();
			Matcher mURl = pUrl.matcher(urlFullImage);
			if (mURl.find()) {
				final String urlImage = mURl.group();
				// The first image tag with a usable address claims mMainBitmapUrl. Every later one
				// takes the else branch.
				if (mMainBitmapUrl == null) {
					mMainBitmapUrl = urlImage;
					new Thread(new Runnable() {

						@Override
						public void run() {
							final Bitmap bitmap;
							// A cached bitmap skips the download. The cache is written on the UI
							// thread only while it is still null, so the first bitmap loaded is
							// reused by later launches of the banner.
							if (OptimizeCRBanner.CROSSREFERENCE_CASHED_BITMAP != null)
								bitmap = OptimizeCRBanner.CROSSREFERENCE_CASHED_BITMAP;
							else
								bitmap = BitmapDownloaderUtils
										.getBitmap(mMainBitmapUrl);

							runOnUiThread(new Runnable() {
								@Override
								public void run() {

									if (OptimizeCRBanner.CROSSREFERENCE_CASHED_BITMAP == null)
										OptimizeCRBanner.CROSSREFERENCE_CASHED_BITMAP = bitmap;

									mView.setImageBitmap(bitmap);

									// The dialog closes here only once the main image is set. If
									// the HTML has no usable image, only a cancel or finishing the
									// activity closes it.
									hideProgressDialog();

								}
							});

						}
					}).start();

				} else {
					// Each further image is fetched on its own thread, and the returned bitmap is
					// not kept here.
					new Thread(new Runnable() {

						@Override
						public void run() {
							BitmapDownloaderUtils.getBitmap(urlImage);
						}
					}).start();

				}
			}

		}

		// The skip icon comes from a fixed path on the ad server and loads alongside the banner
		// image, independently of it.
		new Thread(new Runnable() {

			@Override
			public void run() {

				final String skipImageUrl = AdUtils.serverURL
						+ "/ad3/transact/static/banner_22/skip.png";

				final Bitmap bitmap = BitmapDownloaderUtils.getBitmap(skipImageUrl);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						mSkipView.setImageBitmap(bitmap);
					}
				});

			}
		}).start();
	}

	/**
	 * Intercepts every URL the web view would load and returns true, so the page never navigates
	 * itself. The activity finishes in every case, and unless the URL contains "closeBanner" it is
	 * handed to the chosen market. A load error also finishes, and a finished page makes mWebView
	 * visible and hides the dialog.
	 */
	private class BannerWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
			finish();
			if (!urlString.contains("closeBanner")) {
				Log.e(class_tag, "Ovverride urlString" + urlString);
				mMarket.openMarket(AdBannerCRActivity.this, view, urlString);
			}

			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.d(class_tag, "ERROR " + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
			finish();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mWebView.setVisibility(View.VISIBLE);
			hideProgressDialog();
		}
	}

}
