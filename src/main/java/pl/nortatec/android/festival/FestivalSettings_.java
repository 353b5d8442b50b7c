/*
 * Typed access to the shared preferences file "FestivalSettings", opened with mode 0, which is
 * Context.MODE_PRIVATE. The only key holds whether the festival tutorial hint was closed. It is
 * read through the helper and written through the editor returned by edit().
 */
package pl.nortatec.android.festival;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class FestivalSettings_
    extends SharedPreferencesHelper
{


    public FestivalSettings_(Context context) {
        super(context.getSharedPreferences("FestivalSettings", 0));
    }

    public FestivalSettings_.FestivalSettingsEditor_ edit() {
        return new FestivalSettings_.FestivalSettingsEditor_(getSharedPreferences());
    }

    public BooleanPrefField isFestivalHintClosed() {
        // An absent key reads as false, so the tutorial shows until something stores true.
        return booleanField("isFestivalHintClosed", false);
    }

    public static final class FestivalSettingsEditor_
        extends EditorHelper<FestivalSettingsEditor_>
    {


        FestivalSettingsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<FestivalSettingsEditor_> isFestivalHintClosed() {
            // The key string must match the one read above, or writes would not change the value
            // the reader sees.
            return booleanField("isFestivalHintClosed");
        }

    }

}
