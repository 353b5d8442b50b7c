/*
 * Wires the receiver. Each onReceive first builds connectionSettings from the incoming context,
 * then runs the base handling. Only CONNECTIVITY_CHANGE intents reach onConnectivityChanged.
 */
package pl.nortatec.android.android.receiver;

import android.content.Context;
import android.content.Intent;

import pl.nortatec.android.connection.ConnectionSettings_;

public final class ConnectionStateReceiver_
    extends ConnectionStateReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        // This must run before onConnectivityChanged, which reads connectionSettings.
        init_(context);
        super.onReceive(context, intent);
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            onConnectivityChanged(context);
            return ;
        }
    }

    private void init_(Context context) {
        connectionSettings = new ConnectionSettings_(context);
    }

}
