/*
 * Wraps the app-private (mode 0) "ConnectionSettings" preferences file and exposes one boolean
 * flag, previouslyConnected, which reads as false until something stores true.
 */
package pl.nortatec.android.connection;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class ConnectionSettings_
    extends SharedPreferencesHelper
{


    public ConnectionSettings_(Context context) {
        super(context.getSharedPreferences("ConnectionSettings", 0));
    }

    public BooleanPrefField previouslyConnected() {
        return booleanField("previouslyConnected", false);
    }

}
