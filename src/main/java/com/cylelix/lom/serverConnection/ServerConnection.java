/*
 * Holds one shared OkHttp client with 60-second read and write timeouts, kept in a static instance
 * that initialize must create before sharedInstance returns anything but null. Both download
 * methods show a blocking loading dialog and fetch the URL asynchronously. On success,
 * writeToTempFolder stores the body in the app's external "tempFolder" and returns a FileProvider
 * content URI. The first method then opens that URI in a viewer app; the second hands it to a
 * UriRunnable. A failed call or a non-successful status hides the dialog and shows a localized
 * network error.
 */
package com.cylelix.lom.serverConnection;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.DialogUtils;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerConnection {
    /**
     * Stays null until initialize runs, so sharedInstance() returns null before that.
     */
    private static ServerConnection sharedInstance;
    public static ServerConnection sharedInstance() {
        return sharedInstance;
    }

    public static final String TAG = "ServerConnection";

    /**
     * Each call replaces the shared instance with a new client; the context is only passed to the
     * constructor, which does not keep it.
     */
    public static void initialize(Context context){
        sharedInstance = new ServerConnection(context);
    }

    private OkHttpClient httpClient;

    private ServerConnection(Context context) {
        // Only read and write timeouts are set; the connect timeout keeps the OkHttp default.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        httpClient = builder.build();
    }


    public void downloadFileToTempFolderAndOpenIt(Context context, String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension != null) {
            String fileMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (fileMimeType != null) {
                Request request = new Request.Builder().url(path).build();
                DialogUtils.sharedInstance().showBlockingProcessing(context, LocalizationManager.localizedString("globals.loading"));
                // enqueue runs the call on OkHttp's dispatcher threads, so the callbacks below run
                // off the caller's thread; the dialog is shown first so it covers the whole
                // download.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // The dialog must be hidden here, because writeToTempFolder, which hides
                        // it otherwise, is never reached on failure.
                        DialogUtils.sharedInstance().hideBlockingProcessing(context);
                        AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status such as 404 is reported like a network failure, and the
                        // body is not read.
                        if (!response.isSuccessful()) {
                            DialogUtils.sharedInstance().hideBlockingProcessing(context);
                            AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"));
                        } else {
                            Uri uri = writeToTempFolder(context, path, response);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The read grant lets the receiving app open the content URI without
                            // its own storage permission.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, fileMimeType);

                            try {
                                // If no installed app handles this MIME type, startActivity throws
                                // ActivityNotFoundException, which becomes an alert. An
                                // IOException from writeToTempFolder instead leaves onResponse,
                                // and no intent is started.
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                AlertsUtils.alertError(LocalizationManager.localizedString("MainActivity.noApplicationFoundError.message"));
                            }
                        }
                    }
                });
            }
        }
    }

    // Writes the downloaded file to the temporary folder and hides the blocking dialog, even when writing fails
    private static Uri writeToTempFolder(Context context, String path, Response response) throws IOException {
        try {
            File file = new File(context.getExternalFilesDir("tempFolder"), Uri.parse(path).getLastPathSegment());
            // The authority must match a FileProvider declared for the app whose paths cover this
            // directory, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileproviderlegacy", file);
            FileOutputStream fos = new FileOutputStream(file);
            // bytes() loads the whole body into memory before writing.
            fos.write(response.body().bytes());
            fos.close();
            return uri;
        } finally {
            DialogUtils.sharedInstance().hideBlockingProcessing(context);
        }
    }

    /**
     * Unlike downloadFileToTempFolderAndOpenIt, there is no extension or MIME check, so any URL is
     * downloaded.
     */
    public void downloadFileToTempFolderAndExecuteCode(Context context, String path, UriRunnable runnable) {
        Request request = new Request.Builder().url(path).build();
        DialogUtils.sharedInstance().showBlockingProcessing(context, LocalizationManager.localizedString("globals.loading"));
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                DialogUtils.sharedInstance().hideBlockingProcessing(context);
                AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    DialogUtils.sharedInstance().hideBlockingProcessing(context);
                    AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"));
                } else {
                    Uri uri = writeToTempFolder(context, path, response);
                    // With a null runnable the file is still downloaded and written.
                    if (runnable != null) {
                        runnable.setUri(uri);
                        // run executes directly on the OkHttp callback thread, not on the main
                        // thread.
                        runnable.run();
                    }
                }
            }
        });

    }

    /**
     * setUri is called just before run, so subclasses read uri inside run().
     */
    public abstract static class UriRunnable implements Runnable  {
        protected Uri uri;

        public void setUri(Uri uri) {
            this.uri = uri;
        }
    }


}
