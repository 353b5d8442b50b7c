/*
 * Turns connectivity changes into a single CONNECTED broadcast. A persisted flag records whether
 * the device was last seen online, and only an offline-to-online change sends the intent. The flag
 * is cleared whenever the device is offline, so the next reconnect fires again.
 */
package pl.nortatec.android.android.receiver;

import android.content.Context;
import android.content.Intent;

import org.androidannotations.api.support.content.AbstractBroadcastReceiver;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.ConnectionSettings_;
import pl.nortatec.android.util.Logger;

public class ConnectionStateReceiver extends AbstractBroadcastReceiver {

    ConnectionSettings_ connectionSettings;

    void onConnectivityChanged(Context context) {
        boolean previouslyConnected = (Boolean) connectionSettings.previouslyConnected().get();
        boolean isOnline = Connection.isOnline(context);

        Logger.l("ConnectionStateReceiver.onConnectivityChanged, was: " + previouslyConnected + ", is: " + isOnline);
        // Being online while the flag is already true does nothing, so repeated connectivity
        // events do not resend CONNECTED.
        if (!previouslyConnected && isOnline) {
            connectionSettings.previouslyConnected().put(true);
            Logger.l("ConnectionStateReceiver.send.CONNECTED");
            context.sendBroadcast(new Intent("ConnectionStateReceiver.CONNECTED"));
        } else if (!isOnline) {

            // Resetting here arms the next online event to broadcast.
            connectionSettings.previouslyConnected().put(false);
        }
    }

}
