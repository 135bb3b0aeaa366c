/*
 * Builds and enqueues one DownloadManager request per WebView download. The system service then
 * carries out the transfer, so the activity is only used to reach that service and to show a
 * toast.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

/**
 * Hands a file the WebView is asked to download to DownloadManager, with the page's cookies and
 * user agent, into the public Downloads folder.
 */
public class FileDownloadListener implements DownloadListener {

    private final Activity activity;

    public FileDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);

        // Sending the WebView's cookies and user agent lets a download that needs the page's
        // session reach the server as the same client.
        String cookies = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader("cookie", cookies);
        request.addRequestHeader("User-Agent", userAgent);
        request.setDescription("Downloading File...");
        // guessFileName prefers the Content-Disposition name and otherwise takes the URL path. For
        // example, a URL ending in /manual.pdf with no disposition gives manual.pdf. The identical
        // call below names the saved file, so the title matches it.
        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
        request.allowScanningByMediaScanner();
        // The notification shows while the download runs and stays once it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Toast.makeText(activity.getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
                Toast.LENGTH_LONG).show();
    }
}
