/*
 * A subclass changes only the toolbar title and the page path through the protected constructor.
 * onCreate shows a blocking progress dialog and loads the page, and the WebView client closes the
 * dialog once a page has finished. When offline, a toast is shown, no client or dialog is set up
 * and the WebView stays empty.
 */
package com.calnera.eicher.eCatalouge.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.NetUtils;
import app.core.PrefsStore;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;

/**
 * Shows the shop manual pages for the stored mobile number or user name in a WebView, as
 * ServiceBulletin does, without downloads. VehicleServiceActivity shows its own page the same way.
 */
public class ShopManualActivity extends AppCompatActivity {

	private WebView webView;
	ProgressDialog progressDialog;
	private final String title;
	/**
	 * Path segment placed after /ECAT/ in the loaded URL.
	 */
	private final String page;

	/**
	 * Android creates activities through the no-argument constructor, so this is where the shop
	 * manual's own title and page are supplied.
	 */
	public ShopManualActivity() {
		this("Shop Manual", "viewShopManual");
	}

	protected ShopManualActivity(String title, String page) {
		this.title = title;
		this.page = page;
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history before leaving the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_my_bike);

		Toolbar toolbar = findViewById(R.id.header);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		webView = findViewById(R.id.simpleWebView);

		// progressDialog is only created in this branch, which is why onDestroy checks it for
		// null.
		if (NetUtils.isNetworkAvailable(this)) {
			// The client has to be in place before loadUrl, or onPageFinished would not run and
			// the dialog would stay up.
			webView.setWebViewClient(new PageWebViewClient());
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);

			// Exactly one of userName and mobileNumber is filled, and the other is sent empty.
			if (PrefsStore.isMobile(this)) {
				webView.loadUrl("https://ecatalog.example/ECAT/" + page + "?userName=" + "&mobileNumber=" + PrefsStore.getUserMobileNumber(this));
			} else {
				webView.loadUrl("https://ecatalog.example/ECAT/" + page + "?userName=" + PrefsStore.getUserName(this) + "&mobileNumber=");
			}
		} else {
			NetUtils.showToast(this, "You are offline");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.mainActivity:
				startActivity(new Intent(this, MainActivity.class));
				// Closes this activity and those below it in the task, so Back from the new
				// MainActivity does not land here.
				finishAffinity();
				break;
			// Up mirrors Back: page history first, then leave.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// progressDialog is non-null here because this client is only attached in the online
			// branch that creates it; the check matters because this runs again for every later
			// page the user opens.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
