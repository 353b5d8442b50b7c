package pl.nortatec.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.b.c;
import org.androidannotations.api.b.d;
import org.androidannotations.api.b.e;
import org.androidannotations.api.b.f;
import org.androidannotations.api.b.g;
import org.androidannotations.api.b.h;
import org.androidannotations.api.b.j;
import org.androidannotations.api.b.k;
import org.androidannotations.api.b.l;

/**
 * Renaming any key loses the value already stored under the old name.
 */
public final class Settings_ extends j {

    public Settings_(Context context) {
        super(context.getSharedPreferences("Settings", Context.MODE_PRIVATE));
    }

    public SettingsEditor_ edit() {
        return new SettingsEditor_(getSharedPreferences());
    }

    public d isAccessGranted() {
        return booleanField("isAccessGranted", false);
    }

    public d showLocationScreen() {
        // The default is true, so a fresh install sees this screen, the first-run flow, the
        // rate-us prompt and the wish information.
        return booleanField("showLocationScreen", true);
    }

    public d isFirstRun() {
        return booleanField("isFirstRun", true);
    }

    public d isForceUpdateNeeded() {
        return booleanField("isForceUpdateNeeded", false);
    }

    public d maintenanceMode() {
        return booleanField("maintenanceMode", false);
    }

    public d isChangeLoginForced() {
        return booleanField("isChangeLoginForced", false);
    }

    public f lastVersionCode() {
        // The default is -1, returned until a code is stored, for both version fields.
        return intField("lastVersionCode", -1);
    }

    public f lastApplicationCode() {
        return intField("lastApplicationCode", -1);
    }

    public d isChangeNamePrompted() {
        return booleanField("isChangeNamePrompted", false);
    }

    public d isSearchHintClosed() {
        return booleanField("isSearchHintClosed", false);
    }

    public h lastSearchEntriesDownload() {
        return longField("lastSearchEntriesDownload", 0);
    }

    public l homeLastSearchHint() {
        // Shown until a hint is saved through the editor.
        return stringField("homeLastSearchHint", "ale marynka");
    }

    public h currentGeofence() {
        // The default is 0 when no geofence has been stored.
        return longField("currentGeofence", 0);
    }

    public f rateUsBeerDetailsCounter() {
        return intField("rateUsBeerDetailsCounter", 0);
    }

    public d rateUsShouldBeShown() {
        return booleanField("rateUsShouldBeShown", true);
    }

    public d showWishInformation() {
        return booleanField("showWishInformation", true);
    }

    /**
     * Only these three keys can be written through this editor.
     */
    public static final class SettingsEditor_ extends e<SettingsEditor_> {

        SettingsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public c<SettingsEditor_> showLocationScreen() {
            return booleanField("showLocationScreen");
        }

        public k<SettingsEditor_> homeLastSearchHint() {
            return stringField("homeLastSearchHint");
        }

        public g<SettingsEditor_> currentGeofence() {
            return longField("currentGeofence");
        }

    }
}
