package pl.nortatec.android.connection;

import android.content.Context;

import org.androidannotations.api.b.d;
import org.androidannotations.api.b.j;

public final class ConnectionSettings_
    extends j
{


    public ConnectionSettings_(Context context) {
        // Mode 0 is MODE_PRIVATE; renaming the file would drop the stored flag.
        super(context.getSharedPreferences("ConnectionSettings", 0));
    }

    public d previouslyConnected() {
        return booleanField("previouslyConnected", false);
    }

}
