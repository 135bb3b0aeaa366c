/*
 * Shows the signed-in user's cart as a web page inside a WebView. It requests the cart page with
 * either the stored mobile number or the stored user name, depending on a stored flag. A progress
 * dialog that cannot be cancelled stays up until the WebView client reports a finished page. A
 * download listener is attached only once write-storage permission is held, either at once or from
 * the permission callback. The back key and the toolbar's up button step back through web history
 * before leaving. When offline, only a toast is shown: no client is set, no dialog is created and
 * nothing loads.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.controller.AppController;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
import app.core.NetUtils;
import app.core.PrefsStore;

public class ViewCartActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this same value.
     */
    private final int requestCode = 1;
    ProgressDialog progressDialog;
    private WebView webView;
    /**
     * Only one permission is requested, so the callback can judge the outcome from the first grant
     * result alone.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns false at the first permission not granted and true otherwise. Below API 23, or when
     * context or the array is null, it returns true without checking, because runtime grants only
     * exist from API 23. Example: WRITE_EXTERNAL_STORAGE denied on API 26 gives false, which
     * triggers the request in onCreate.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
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
        // Web history is used up first, so back walks through earlier cart pages before the
        // activity closes.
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
        getSupportActionBar().setTitle("VIEW CART");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.simpleWebView);

        // Everything that loads content is set up only when a network is present, so
        // progressDialog stays null when offline.
        if (NetUtils.isNetworkAvailable(this)) {
            // Setting a client keeps link navigation inside this WebView, and it is what dismisses
            // the progress dialog.
            webView.setWebViewClient(new ProgressWebViewClient());
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();    // show progressDialog
            // With cancelling disabled, the back key cannot close the dialog, so it stays up until
            // onPageFinished.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // Exactly one identifier is sent and the other query value is left empty. Example:
            // with the mobile flag set, only mobileNumber is filled.
            if (PrefsStore.isMobile(this)) {
                webView.loadUrl(" https://parts.example/parts-catalog/fetchCartDetail?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(this));
                Log.i("Mobile URL>>>>>>>>>>>>>", " https://parts.example/parts-catalog/fetchCartDetail?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(this));
            } else {
                webView.loadUrl(" https://parts.example/parts-catalog/fetchCartDetail?userName=" + PrefsStore.getUserName(this) + "&mobileNumber=");
                Log.i("URL>>>>>>>>>>>>>", " https://parts.example/parts-catalog/fetchCartDetail?userName=" + PrefsStore.getUserName(this) + "&mobileNumber=");
            }

            // The listener is attached here only if permission is already held; otherwise
            // onRequestPermissionsResult attaches it after a grant.
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else {
                webView.setDownloadListener(new FileDownloadListener(this));
            }
        } else {
            NetUtils.showToast(this, "You are offline");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow behaves like the back key: it goes back in web history first, then
            // leaves the activity.
            case android.R.id.home:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
                break;

            case R.id.mainActivity:
                // finishAffinity clears this task, so back from the main screen does not return to
                // the cart.
                startActivity(new Intent(ViewCartActivity.this, MainActivity.class));
                ViewCartActivity.this.finishAffinity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grant array, as when the request is interrupted, or a denial leaves downloads
        // without a listener.
        if (requestCode == this.requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            webView.setDownloadListener(new FileDownloadListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name each time the activity returns to the foreground, not only on
        // first creation.
        AppController.getInstance().sendScreenName("ViewCartActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the offline path, where no dialog was created. A dialog still
        // showing, for example when the user leaves before the page finishes, is dismissed here.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private class ProgressWebViewClient extends WebViewClient {

        /**
         * Defers to the default, so navigations continue inside this WebView instead of opening
         * elsewhere.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished fires for every page, including later navigations, so the dialog is
            // dismissed only while it is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

    }

}
