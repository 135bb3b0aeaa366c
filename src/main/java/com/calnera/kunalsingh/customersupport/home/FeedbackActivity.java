/*
 * Shows the server's feedback form in a WebView and identifies the user by mobile number or by
 * user name, depending on the mobile-login flag in PrefsStore. When a network is available,
 * onCreate attaches a WebViewClient, opens a progress dialog that cannot be dismissed by the user
 * and loads the form URL. The client closes the dialog once the page finishes, and onDestroy
 * closes it if the user leaves earlier. System back and the toolbar Up button move back through
 * the form's page history first and leave the screen only when none remains. The main menu item
 * restarts MainActivity as the only screen of the task.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.Manifest;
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

public class FeedbackActivity extends AppCompatActivity {
    /**
     * Found in onCreate before the network check, so the back handlers never see it null, even
     * offline.
     */
    private WebView webView;
    /**
     * Stays null when offline because it is only built on the online path, which is why onDestroy
     * checks it first.
     */
    ProgressDialog progressDialog;
    private final int requestCode = 1;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public void onBackPressed() {
        // Lets the user step back through pages opened inside the form before the activity itself
        // closes.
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
        setSupportActionBar(findViewById(R.id.header));
        getSupportActionBar().setTitle("Feedback");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        webView = findViewById(R.id.simpleWebView);

        // Offline, the WebView gets no client and no URL, and only a toast tells the user why the
        // screen is blank.
        if (NetUtils.isNetworkAvailable(FeedbackActivity.this)) {
            // The client has to be in place before loadUrl so that this load's onPageFinished
            // reaches it, and since it is created only here alongside the dialog, its callbacks
            // can rely on the dialog existing.
            webView.setWebViewClient(new FeedbackWebViewClient());
            progressDialog = new ProgressDialog(FeedbackActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // With both flags off, back presses and outside touches cannot close the dialog, and
            // only page completion or destruction does.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // Mobile logins are identified by mobile number, others by user name
            if(PrefsStore.isMobile(FeedbackActivity.this))
            {
                // The mobile branch leaves userName empty and sends mobileNumber, and the else
                // branch sends userName with an empty mobileNumber.
                webView.loadUrl("https://portal.example/catalog/showFeedBackForm?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(FeedbackActivity.this));
                Log.i("Mobile URL>>>>>>>>>>>>>", "https://portal.example/catalog/showFeedBackForm?userName=&mobileNumber=" + PrefsStore.getUserMobileNumber(FeedbackActivity.this));
            }
            else {
                webView.loadUrl("https://portal.example/catalog/showFeedBackForm?userName=" + PrefsStore.getUserName(FeedbackActivity.this) + "&mobileNumber=");
                Log.i("URL>>>>>>>>>>>>>", "https://portal.example/catalog/showFeedBackForm?userName=" + PrefsStore.getUserName(FeedbackActivity.this) + "&mobileNumber=");
            }
        } else {
            NetUtils.showToast(FeedbackActivity.this, "You are offline");
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up behaves like back: one page of form history per press, then the base back
                // behavior when history runs out.
                if (webView.canGoBack()){
                    webView.goBack();
                } else {

                    // Calling super here uses AppCompatActivity's back handling directly, skipping
                    // this class's override.
                    super.onBackPressed();
                }

                break;
            case R.id.mainActivity:

                Intent intent= new Intent(FeedbackActivity.this, MainActivity.class);
                startActivity(intent);
                // finishAffinity removes this screen and those below it in the task, so
                // MainActivity is left as the only screen.
                finishAffinity();
        }

        // The superclass result is returned even for the two handled ids.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing an open dialog here keeps its window from leaking when the activity goes away
        // before the page finishes loading.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private class FeedbackWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Later navigation inside the form fires this again, and isShowing makes those later
            // calls do nothing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        /**
         * Load and HTTP errors are only passed to the default handling, so nothing here shows them
         * or closes the dialog.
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
            // Keeping the default (false) makes links open inside this WebView rather than in
            // another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Reports the screen name every time the activity resumes, including returns from other
        // screens.
        AppController.getInstance().sendScreenName("FeedbackActivity");
    }



}
