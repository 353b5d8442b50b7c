/*
 * Gives typed access to the "ApiKey" shared preferences file, opened in private mode. Its one
 * string entry, apiKey, reads as an empty string when nothing is stored.
 */
package pl.nortatec.android.data;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class ApiKey_
        extends SharedPreferencesHelper {


    public ApiKey_(Context context) {
        super(context.getSharedPreferences("ApiKey", Context.MODE_PRIVATE));
    }

    public StringPrefField apiKey() {
        return stringField("apiKey", "");
    }

}
