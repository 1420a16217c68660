/*
 * Lists app stores, each with a display name and the package name of its store app. checkMarket
 * reports whether that package is installed. openMarket by default fires an ACTION_VIEW intent for
 * the given URL. The NOOK constant overrides it: it reads the redirect target of the URL and
 * extracts an id from it. It then starts a shop-details intent carrying that id.
 */
package com.bridazo.android.crossreference;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum CRMarket {
	NOOK("Nook", "com.bn.nook.shop") {
		public void openMarket(Context pContext, WebView view,
				String urlString) {
			// Stays empty when any step below fails, and the details intent is still started with
			// the empty value.
			String ean = "";
			try {
				URL url = new URL(urlString);

				// resolve the redirect target without following it
				HttpURLConnection ucon = (HttpURLConnection) url
						.openConnection();
				// With redirects off, the 3xx response itself is read, so the Location header
				// gives the target instead of being followed.
				ucon.setInstanceFollowRedirects(false);
				String location = ucon.getHeaderField("Location");
				ucon.disconnect();
				URL secondURL = new URL(location);

				ean = getEanByUrl(secondURL);
			} catch (MalformedURLException e) {
				Log.e(class_tag,
						"MalformedURLException in shouldOverrideUrlLoading()",
						e);
			} catch (IOException e) {
				Log.e(class_tag, "IOException in shouldOverrideUrlLoading()", e);
			}

			Intent i = new Intent();
			i.setAction("com.bn.sdk.shop.details");
			i.putExtra("product_details_ean", ean);
			pContext.startActivity(i);
		};

		private String getEanByUrl(URL barnesandnobleURL) {
			// Takes the word characters after "/e/". For ".../e/12345?x=1" the match is "/e/12345"
			// and the result "12345". The match never includes a further '/', so the replace
			// removes only the prefix.
			final String pattern = "/e/\\w+";
			Pattern pt = Pattern.compile(pattern);
			Matcher mt = pt.matcher(barnesandnobleURL.toString());
			String nookEan = "";

			if (mt.find()) {
				nookEan = mt.group().replace("/e/", "");
			} else {
				Log.w(class_tag, "Nook ean is empty!");
			}

			return nookEan;
		}
	},
	/**
	 * These two constants keep the default openMarket, which sends the URL straight to a view
	 * intent.
	 */
	AMAZON("amazon", "com.amazon.venezia"), ANDROID("android",
			"com.android.vending");

	private final String mName;
	private final String mPackageName;
	private static final String class_tag = CRMarket.class.getSimpleName();

	CRMarket(String pName, String pPackageName) {
		this.mName = pName;
		this.mPackageName = pPackageName;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Scans every installed package and returns true at the first exact package-name match, false
	 * when none matches.
	 */
	public boolean checkMarket(Context pContext) {
		PackageManager pm = pContext.getPackageManager();
		// get a list of installed apps.
		List<PackageInfo> packges;

		packges = pm.getInstalledPackages(0);

		for (PackageInfo packageInfo : packges) {
			if (mPackageName.equals(packageInfo.packageName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Ignores the web view and sends the raw URL to whatever activity handles a view intent for
	 * it.
	 */
	public void openMarket(Context pContext, WebView pView, String pUrlString) {
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(pUrlString));
		pContext.startActivity(viewIntent);
	}
}
