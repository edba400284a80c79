/*
 * Fills the screen from a HistoryPOJO passed as the "pojo" parcelable extra. The title, vendor,
 * contact, email, points and date go into text views, and the item's url loads in a WebView with
 * JavaScript enabled.
 */
package com.syronor.videoadz;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syronor.R;
import com.syronor.history.HistoryPOJO;

/**
 * Shows a watched ad again from the history: its title, vendor, contact, email, points and date,
 * and the ad itself (the history item's url) in a WebView.
 */
public class HistoryAddPlay extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_add_play);
		// The extra must be present, because every following line calls a getter on it.
		HistoryPOJO pojo = getIntent().getParcelableExtra("pojo");
		((TextView) findViewById(R.id.tv_title)).setText(pojo.getHistoryTitle());
		((TextView) findViewById(R.id.tv_vendor)).setText("Vendor : " + pojo.getVendorName());
		((TextView) findViewById(R.id.tv_contact)).setText("Contact : " + pojo.getContactNo());
		((TextView) findViewById(R.id.tv_email)).setText("Email : " + pojo.getEmail());
		((TextView) findViewById(R.id.tv_points)).setText("Points :" + pojo.getHistoryRupees() + "/-");
		((TextView) findViewById(R.id.tv_date)).setText("Date : " + pojo.getHistoryDate());
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link taps inside this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(pojo.getUrl());
	}
}
