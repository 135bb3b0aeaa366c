/*
 * Shows the online parts catalogue inside a WebView. The toolbar has a back arrow and a menu
 * shortcut to the main screen. On creation it checks connectivity. When online it installs the
 * nested client, shows a blocking progress dialog and loads a search page. Depending on
 * PrefsStore.isMobile, the query carries either the stored mobile number or the stored user name.
 * The nested client dismisses the dialog when a page finishes and checks each clicked link with
 * isHostMatch against the host field captured in onCreate.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;

import app.core.NetUtils;
import app.core.PrefsStore;

public class PartsEcatalogueActivity extends AppCompatActivity {
    private WebView webView;
    ProgressDialog progressDialog;
    /**
     * Host of the catalogue URL, set in onCreate only when online; the client compares each
     * clicked link's host against it.
     */
    private String host;

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited in the WebView; only when there is no history
        // left does the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_my_bike);
        Toolbar toolbar = findViewById(R.id.header);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PARTS CATALOGUE");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.simpleWebView);
        // When offline nothing is loaded and progressDialog stays null, which is why onDestroy
        // checks it before dismissing.
        if (NetUtils.isNetworkAvailable(this)) {
            webView.setWebViewClient(new PartsWebViewClient());
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            // The dialog cannot be cancelled by the user, so it stays up until onPageFinished in
            // the client dismisses it.
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // In mobile mode the userName parameter is left empty and mobileNumber is filled;
            // otherwise it is the other way round.
            if (PrefsStore.isMobile(this)) {
                webView.loadUrl(" https://parts.catalog.example/ECAT/searchPartCatalogue?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(this));
                Log.i("Mobile URL>>>>>>>>>>>>>",
                        " https://parts.catalog.example/ECAT/searchPartCatalogue?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(this)
                );
                host = Uri.parse(" https://parts.catalog.example/ECAT/searchPartCatalogue?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(this)).getHost();
            } else {
                webView.loadUrl(" https://parts.catalog.example/ECAT/searchPartCatalogue?userName=" + PrefsStore.getUserName(this) + "&mobileNumber=");
                Log.i("URL>>>>>>>>>>>>>",
                        " https://parts.catalog.example/ECAT/searchPartCatalogue?userName=" + PrefsStore.getUserName(this) + "&mobileNumber="
                );
                // Both branches take the host from the same base address, so the query string does
                // not affect the stored host.
                host = Uri.parse(" https://parts.catalog.example/ECAT/searchPartCatalogue?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(this)).getHost();
            }

        } else
            NetUtils.showToast(this, "You are offline");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        switch (itemid) {
            // The toolbar up arrow behaves like the back key: web history first, then leaving the
            // screen.
            case android.R.id.home:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else
                    super.onBackPressed();
                break;
            case R.id.mainActivity:
                startActivity(new Intent(this, MainActivity.class));
                // finishAffinity closes this activity and the ones below it in the task, so
                // MainActivity is left as the only screen.
                finishAffinity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().sendScreenName("PartsEcatalogueActivity");
    }

    private boolean isHostMatch(String currentUrl, String host) {
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        Uri targetUrl = Uri.parse(currentUrl);
        Log.e("", "### uri " + targetUrl);
        return targetUrl != null && !TextUtils.isEmpty(targetUrl.getHost()) && targetUrl.getHost().equalsIgnoreCase(host);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private class PartsWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on every finished page, so the dialog shown at start closes after the first
            // load; later loads do not reopen it.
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
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A link whose host differs from the stored host is loaded by the view itself and
            // reported as handled. A same-host link returns false, so the WebView loads it
            // normally. Either way navigation stays in this screen. Older devices, or a null
            // request or URL, get the default behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request != null && request.getUrl() != null) {
                    String url = request.getUrl().toString();
                    if (!isHostMatch(url, host)) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
