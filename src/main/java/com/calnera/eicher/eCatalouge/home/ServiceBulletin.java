/*
 * Shows the service bulletin web page in a WebView and sends file downloads from that page to the
 * system DownloadManager. The page is loaded only when the network is available, and a
 * non-cancelable progress dialog stays up until the first page finishes. Downloads are enabled
 * either at once, when storage write permission is already granted, or later in
 * onRequestPermissionsResult once it is granted. Back and the Up button step through the WebView
 * history before leaving the activity.
 */
package com.calnera.eicher.eCatalouge.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.NetUtils;
import app.core.PrefsStore;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;

public class ServiceBulletin extends AppCompatActivity {

	private WebView webView;
	ProgressDialog progressDialog;
	private final int permissionRequestCode = 1;
	private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Returns true below API 23, or when context or permissions is null. Otherwise it returns
	 * false at the first permission that is not granted.
	 */
	public static boolean hasPermissions(final Context context, final String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onBackPressed() {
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
		getSupportActionBar().setTitle("Service Bulletin");
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		webView = findViewById(R.id.simpleWebView);

		// Offline, the WebView client, progress dialog and download listener are never set up;
		// only a toast is shown.
		if (NetUtils.isNetworkAvailable(this)) {
			webView.setWebViewClient(new BulletinWebViewClient());
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);




			// Exactly one of the two query values is filled: the mobile number for a mobile login,
			// otherwise the stored user name, with the other parameter left empty.
			if (PrefsStore.isMobile(this)) {
				webView.loadUrl("https://ecatalog.example/ECAT/viewBulletin?userName=" + "&mobileNumber=" + PrefsStore.getUserMobileNumber(this));
				Log.i("Mobile URL>>>>>>>>>>>>>", "https://ecatalog.example/ECAT/viewBulletin?userName=" + "&mobileNumber=" + PrefsStore.getUserMobileNumber(this));
			} else {
				webView.loadUrl("https://ecatalog.example/ECAT/viewBulletin?userName=" + PrefsStore.getUserName(this) + "&mobileNumber=");
				Log.i("URL>>>>>>>>>>>>>", "https://ecatalog.example/ECAT/viewBulletin?userName=" + PrefsStore.getUserName(this) + "&mobileNumber=");
			}

			// Without the permission, no download listener is set here; it is added in
			// onRequestPermissionsResult only if the user grants it.
			if (!hasPermissions(this, storagePermissions)) {
				ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
			}
			else{
				webView.setDownloadListener(new DownloadListener() {
					@Override
					public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
						request.setMimeType(mimeType);

						// The WebView's cookies for the URL are copied onto the download request,
						// so DownloadManager sends the same session the page used.
						String cookies = CookieManager.getInstance().getCookie(url);
						request.addRequestHeader("cookie", cookies);
						request.addRequestHeader("User-Agent", userAgent);
						request.setDescription("Downloading File...");
						request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
						request.allowScanningByMediaScanner();
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						// The guessed file name, worked out from the URL, Content-Disposition and
						// MIME type, is used both as the notification title and as the file name
						// in the public Downloads folder.
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
						DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
						dm.enqueue(request);
						Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} else {
			NetUtils.showToast(ServiceBulletin.this, "You are offline");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.mainActivity:
				Intent mainActivityIntent = new Intent(ServiceBulletin.this, MainActivity.class);
				startActivity(mainActivityIntent);
				finishAffinity();
				break;
			// Up behaves like Back: it goes back in the page history first and leaves the activity
			// only when there is no history.
			case android.R.id.home:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					super.onBackPressed();
				}
				break;
			default:
				break;
		}

		// The superclass result is returned even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private class BulletinWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);



			// onPageFinished can fire for each page loaded, so the isShowing check keeps the
			// dismiss from running after the first time.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		@TargetApi(Build.VERSION_CODES.M)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

			super.onReceivedHttpError(view, request, errorResponse);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return super.shouldOverrideUrlLoading(view, url);

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == permissionRequestCode) {
			// Only the first result is read, since storagePermissions asks for a single
			// permission; if it is denied, no listener is set and no download is enqueued.
			if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				webView.setDownloadListener(new DownloadListener() {
					@Override
					public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
						request.setMimeType(mimeType);

						String cookies = CookieManager.getInstance().getCookie(url);
						request.addRequestHeader("cookie", cookies);
						request.addRequestHeader("User-Agent", userAgent);
						request.setDescription("Downloading File...");
						request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
						request.allowScanningByMediaScanner();
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
						DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
						dm.enqueue(request);
						Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

}
