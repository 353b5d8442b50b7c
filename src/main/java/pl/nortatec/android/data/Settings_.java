/*
 * Gives typed access to the "Settings" shared preferences file, opened in private mode. Each
 * accessor pairs a key with the default returned while that key has never been written. edit
 * returns an editor that exposes only three of the keys for batched writes. The other keys are
 * written through the put method of their own field.
 */
package pl.nortatec.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Settings_ extends SharedPreferencesHelper {

    public Settings_(Context context) {
        super(context.getSharedPreferences("Settings", Context.MODE_PRIVATE));
    }

    public SettingsEditor_ edit() {
        return new SettingsEditor_(getSharedPreferences());
    }

    public BooleanPrefField isAccessGranted() {
        return booleanField("isAccessGranted", false);
    }

    public BooleanPrefField showLocationScreen() {
        // Defaults to true, so the location screen counts as due until false is stored.
        return booleanField("showLocationScreen", true);
    }

    /**
     * Reads true on a fresh install and stays true until false is written.
     */
    public BooleanPrefField isFirstRun() {
        return booleanField("isFirstRun", true);
    }

    public BooleanPrefField isForceUpdateNeeded() {
        return booleanField("isForceUpdateNeeded", false);
    }

    public BooleanPrefField maintenanceMode() {
        return booleanField("maintenanceMode", false);
    }

    public BooleanPrefField isChangeLoginForced() {
        return booleanField("isChangeLoginForced", false);
    }

    /**
     * -1 means no version code has been stored yet. Android version codes are positive, so the
     * first comparison with a real code always differs.
     */
    public IntPrefField lastVersionCode() {
        return intField("lastVersionCode", -1);
    }

    /**
     * Uses the same -1 "nothing stored" default as lastVersionCode.
     */
    public IntPrefField lastApplicationCode() {
        return intField("lastApplicationCode", -1);
    }

    public BooleanPrefField isChangeNamePrompted() {
        return booleanField("isChangeNamePrompted", false);
    }

    public BooleanPrefField isSearchHintClosed() {
        return booleanField("isSearchHintClosed", false);
    }

    /**
     * Reads 0 until a download time is written, which makes it older than any stored time.
     */
    public LongPrefField lastSearchEntriesDownload() {
        return longField("lastSearchEntriesDownload", 0);
    }

    public StringPrefField homeLastSearchHint() {
        // Returned as the hint text until a different hint is saved through the editor.
        return stringField("homeLastSearchHint", "ale marynka");
    }

    /**
     * Reads 0 until a geofence id is saved through the editor.
     */
    public LongPrefField currentGeofence() {
        return longField("currentGeofence", 0);
    }

    /**
     * Counter starts at 0 and only changes when a new value is put.
     */
    public IntPrefField rateUsBeerDetailsCounter() {
        return intField("rateUsBeerDetailsCounter", 0);
    }

    /**
     * Defaults to true, so the prompt counts as due until false is stored.
     */
    public BooleanPrefField rateUsShouldBeShown() {
        return booleanField("rateUsShouldBeShown", true);
    }

    public BooleanPrefField showWishInformation() {
        return booleanField("showWishInformation", true);
    }

    /**
     * Writes only showLocationScreen, homeLastSearchHint and currentGeofence. The changes are
     * staged on a SharedPreferences editor and take effect when the EditorHelper apply call runs.
     */
    public static final class SettingsEditor_ extends EditorHelper<SettingsEditor_> {

        SettingsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<SettingsEditor_> showLocationScreen() {
            return booleanField("showLocationScreen");
        }

        public StringPrefEditorField<SettingsEditor_> homeLastSearchHint() {
            return stringField("homeLastSearchHint");
        }

        public LongPrefEditorField<SettingsEditor_> currentGeofence() {
            return longField("currentGeofence");
        }

    }
}
