/*
 * Shows the dealer locator web page in a WebView for the signed-in user. The mobile-login flag in
 * PrefsStore decides whether the user name or the mobile number goes into the URL. onCreate loads
 * the page only when a network is available and shows a non-cancelable progress dialog. The inner
 * WebViewClient dismisses that dialog when the page finishes, and onDestroy dismisses it if it is
 * still open. Back presses and the toolbar Up button step back through the WebView's own history
 * before leaving the screen, and the menu's main item restarts MainActivity as the only screen of
 * the task.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
import app.core.NetUtils;
import app.core.PrefsStore;

public class DealerLocatorActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before the network check, so the back handlers can use it even offline;
     * with no history loaded, back simply leaves the screen.
     */
    private  WebView webView;
    /**
     * Created only on the online path and stays null offline, which is why onDestroy checks it.
     */
    ProgressDialog progressDialog;
    @Override
    public void onBackPressed() {

        // Each back press undoes one page of in-WebView navigation, and the activity closes only
        // once no history remains.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_my_bike);
        setSupportActionBar(findViewById(R.id.header));
        getSupportActionBar().setTitle("DEALER LOCATOR");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        webView = findViewById(R.id.simpleWebView);

        // When offline, no client, dialog or URL is set, so the screen keeps an empty WebView and
        // shows only a toast.
        if(NetUtils.isNetworkAvailable(DealerLocatorActivity.this)) {
            // The client is attached before loadUrl so it sees this first page, and it is attached
            // only together with the dialog, so its callbacks never find the dialog null.
            webView.setWebViewClient(new DealerWebViewClient());
            progressDialog = new ProgressDialog(DealerLocatorActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // Both flags block dismissal by back press or by an outside touch, so only
            // onPageFinished or onDestroy can close the dialog.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);

            // Mobile logins are identified by mobile number, others by user name
            if (PrefsStore.isMobile(DealerLocatorActivity.this)){
                // The mobile branch sends an empty userName and fills mobileNumber, and the other
                // branch does the reverse, so one identifier is filled in either case.
                webView.loadUrl(" https://portal.example/catalog/dealerLocator?userName=&mobileNumber="+ PrefsStore.getUserMobileNumber(DealerLocatorActivity.this));
                Log.i("Mobile URL>>>>>>>>>>>>>"," https://portal.example/catalog/fetchCartDetail?userName=&mobileNumber="+ PrefsStore.getUserMobileNumber(DealerLocatorActivity.this));
            }
            else {
                webView.loadUrl(" https://portal.example/catalog/dealerLocator?userName="+ PrefsStore.getUserName(DealerLocatorActivity.this)+"&mobileNumber=");
                Log.i("URL>>>>>>>>>>>>>"," https://portal.example/catalog/fetchCartDetail?userName="+ PrefsStore.getUserName(DealerLocatorActivity.this)+"&mobileNumber=");
            }

        }else {
            NetUtils.showToast(DealerLocatorActivity.this, "You are offline");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog that is still open from leaking its window if the user
        // leaves before the page finishes.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private class DealerWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished fires for every later page load as well, so isShowing keeps repeat
            // calls from dismissing twice.
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }

        }

        /**
         * Both error hooks only pass through to the default handling, so no message is shown and
         * the dialog is left to onPageFinished.
         */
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

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so followed links load inside this WebView instead of
            // being handed to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

    @Override
    public  boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();

        switch (id){
            case android.R.id.home:
                if (webView.canGoBack()){
                    webView.goBack();
                } else {

                    // This calls the base back behavior directly, skipping this class's override,
                    // and runs only once the web history is empty.
                    super.onBackPressed();
                }
                break;
            case R.id.mainActivity:
                Intent intent=new Intent(DealerLocatorActivity.this , MainActivity.class);
                startActivity(intent);
                // finishAffinity closes this screen and those below it in the task, so
                // MainActivity is left as the only screen.
                finishAffinity();

        }
        // Both handled cases still fall through to the superclass result rather than returning
        // true.
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Sent on every resume, so each return to this screen is reported again.
        AppController.getInstance().sendScreenName("DealerLocatorActivity");
    }
}
