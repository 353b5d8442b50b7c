package pl.nortatec.android.festival;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.b.c;
import org.androidannotations.api.b.d;
import org.androidannotations.api.b.e;
import org.androidannotations.api.b.j;

/**
 * Backed by the private "FestivalSettings" preferences file (mode 0).
 */
public final class FestivalSettings_
    extends j
{


    public FestivalSettings_(Context context) {
        super(context.getSharedPreferences("FestivalSettings", 0));
    }

    public FestivalSettings_.FestivalSettingsEditor_ edit() {
        return new FestivalSettings_.FestivalSettingsEditor_(getSharedPreferences());
    }

    public d isFestivalHintClosed() {
        // Defaults to false, so the festival tutorial shows until showTutorialDialogIfNeeded sets
        // this flag.
        return booleanField("isFestivalHintClosed", false);
    }

    public static final class FestivalSettingsEditor_
        extends e<FestivalSettingsEditor_>
    {


        FestivalSettingsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Writes under the same key the reader above uses.
         */
        public c<FestivalSettingsEditor_> isFestivalHintClosed() {
            return booleanField("isFestivalHintClosed");
        }

    }

}
