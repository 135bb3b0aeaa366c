/*
 * Shows the user's profile page from the catalogue site in a WebView. The page is identified by
 * the stored mobile number or the user name, as PrefsStore.isMobile decides. When online, onCreate
 * installs the nested client, shows a non-cancellable progress dialog and loads the page. The
 * client dismisses the dialog on each finished page and reopens it when it loads a web link
 * itself. Phone links open the dialer instead of loading, and the up arrow walks the WebView
 * history before leaving.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.controller.AppController;

import app.core.NetUtils;
import app.core.PrefsStore;

public class ProfileActivity extends AppCompatActivity {
	private WebView webView;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_my_bike);
		Toolbar toolbar = findViewById(R.id.header);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Profile");
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		webView = findViewById(R.id.simpleWebView);
		// Offline, no page loads and progressDialog stays null; onDestroy guards against that.
		if (NetUtils.isNetworkAvailable(this)) {
			webView.setWebViewClient(new ProfileWebViewClient());
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// In mobile mode the mobile number fills the query and the user name is left empty;
			// otherwise the reverse.
			if (PrefsStore.isMobile(this)) {
				webView.loadUrl("https://parts.catalog.example/ECAT/viewProfile?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(this));
				Log.i("Mobile URL>>>>>>>>>>>>>",
						         "https://parts.catalog.example/ECAT/viewProfile?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(this)
				);
			} else {
				webView.loadUrl("https://parts.catalog.example/ECAT/viewProfile?userName=" + PrefsStore.getUserName(this) + "&mobileNumber=");
				Log.i("URL>>>>>>>>>>>>>",
						         "https://parts.catalog.example/ECAT/viewProfile?userName=" + PrefsStore.getUserName(this) + "&mobileNumber="
				);
			}

		} else
			NetUtils.showToast(this, "You are offline");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated here, so the toolbar offers only the up arrow handled below.
		return super.onCreateOptionsMenu(menu);
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up steps back through web history first; with none left it behaves like the back key
			// and closes the screen.
			if (webView.canGoBack()) {
				webView.goBack();
			} else
				super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppController.getInstance().sendScreenName("ProfileActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private class ProfileWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Each page finish closes the dialog, whether it was opened in onCreate or by a link
			// click below.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}

		@Override
		@TargetApi(Build.VERSION_CODES.M)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			super.onReceivedError(view, request, error);

		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

			super.onReceivedHttpError(view, request, errorResponse);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returns true, so the WebView never navigates on its own. tel: links start the
			// dialer with the number prefilled. http and https links are loaded here with the
			// dialog shown again. Any other scheme is ignored: for example tel:123 opens the
			// dialer, while a mailto: link does nothing.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {

				view.loadUrl(url);
				if (!progressDialog.isShowing())
					progressDialog.show();
			}
			return true;
		}
	}
}
