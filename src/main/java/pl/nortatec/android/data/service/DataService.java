/*
 * Background intent service that runs data downloads chosen by action name. onHandleIntent sends
 * "downloadMainData" to the constants download and "downloadHotData" to the message download.
 * IntentBuilder sets those same action strings and targets DataService_, so the injected
 * dependencies are present. A download state flag, reset to idle on create and on destroy, skips a
 * main-data download while one is marked running.
 */
package pl.nortatec.android.data.service;

import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;

import org.androidannotations.api.builder.ServiceIntentBuilder;
import org.androidannotations.api.support.app.AbstractIntentService;

import pl.nortatec.android.connection.downloader.ConstantsDownloader;
import pl.nortatec.android.connection.downloader.DownloadState;
import pl.nortatec.android.message.MessagesManager;

public class DataService extends AbstractIntentService {

    ConstantsDownloader constantsDownloader;

    MessagesManager messagesManager;

    private DownloadState downloadState;

    public DataService() {
        super(DataService.class.getSimpleName());
    }


    @Override
    public void onCreate() {
        super.onCreate();
        downloadState = DownloadState.IDLE;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent is ignored before it reaches the superclass handler.
        if(intent==null){
            return;
        }
        super.onHandleIntent(intent);

        final String action = intent.getAction();
        if ("downloadMainData".equals(action)) {
            downloadMainData();
        } else if ("downloadHotData".equals(action)) {
            downloadHotData();
        }
    }

    public void downloadMainData() {
        if (downloadState.equals(DownloadState.IDLE)) {
            downloadState = DownloadState.RUNNING;
            // A ConnectionException is logged to Crashlytics and not rethrown, so the state still
            // returns to idle and the next request can retry.
            try {
                constantsDownloader.downloadBjcpConstants();
            } catch (ConnectionException e) {
                Crashlytics.logException(e);
            }
            downloadState = DownloadState.IDLE;
        }
    }

    public void downloadHotData() {
        messagesManager.downloadMessages();
    }

    @Override
    public void onDestroy() {
        downloadState = DownloadState.IDLE;
        super.onDestroy();
    }

    public static IntentBuilder INTENT(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ServiceIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            // Targets the generated subclass so that its init_ supplies the downloader and the
            // messages manager.
            super(context, DataService_.class);
        }

        public IntentBuilder downloadMainData() {
            action("downloadMainData");
            return this;
        }

        public IntentBuilder downloadHotData() {
            action("downloadHotData");
            return this;
        }
    }

}
