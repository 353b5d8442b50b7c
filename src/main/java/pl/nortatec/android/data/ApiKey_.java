package pl.nortatec.android.data;

import android.content.Context;

import org.androidannotations.api.b.j;
import org.androidannotations.api.b.l;

public final class ApiKey_
        extends j {


    public ApiKey_(Context context) {
        // MODE_PRIVATE keeps the ApiKey preferences file readable only by this app.
        super(context.getSharedPreferences("ApiKey", Context.MODE_PRIVATE));
    }

    public l apiKey() {
        return stringField("apiKey", "");
    }

}
