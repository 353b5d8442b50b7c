/*
 * Generated subclass that supplies DataService's downloader and messages manager.
 */
package pl.nortatec.android.data.service;

import pl.nortatec.android.connection.downloader.ConstantsDownloader_;
import pl.nortatec.android.message.MessagesManager_;

public final class DataService_ extends DataService {

    private void init_() {
        constantsDownloader = ConstantsDownloader_.getInstance_(this);
        messagesManager = MessagesManager_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        // Dependencies are set before the parent onCreate runs, so they exist once intents arrive.
        init_();
        super.onCreate();
    }

}
