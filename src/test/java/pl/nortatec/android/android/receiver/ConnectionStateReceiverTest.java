/*
 * Checks that connectivity changes broadcast the CONNECTED action only when the network comes
 * back. network sets the active network on the shadowed ConnectivityManager and sends the system
 * connectivity broadcast to the receiver declared in the manifest. It then idles the main looper
 * so the receiver has run before the next step.
 */
package pl.nortatec.android.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Connectivity watcher: the manifest's receiver broadcasts CONNECTED once per return of the network. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionStateReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void network(boolean connected) {
        // A null active network is what offline looks like to the receiver; online is a Wi-Fi
        // network in the CONNECTED state.
        NetworkInfo info = connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineThenOnlineBroadcastsConnectedOnce() {
        network(false);
        network(true);
        // A second online broadcast, with no offline one between, must not add another CONNECTED.
        network(true);

        // Counts every broadcast the app sent with that action: offline, online, online gives
        // exactly one.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "ConnectionStateReceiver.CONNECTED".equals(i.getAction())).count());
    }
}
