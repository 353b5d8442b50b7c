/*
 * Keeps the limits for user name length and the maximum score for each BJCP rating category as a
 * Realm object. It is filled either from a BjcpConstants instance or, through fallback, by parsing
 * a bundled JSON asset straight into the Realm and wrapping the result back into BjcpConstants.
 */
package pl.nortatec.android.data.model;

import android.content.Context;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmObject;

import pl.nortatec.android.common.BjcpConstants;
import pl.nortatec.android.util.AssetsUtil;

public class BjcpConstantsRealm extends RealmObject {

    /**
     * The field names double as JSON keys for createObjectFromJson in fallback, so the asset's
     * keys must match these uppercase names exactly, and renaming a field stops it being loaded.
     */
    private int USER_NAME_CHAR_MIN;
    private int USER_NAME_CHAR_MAX;
    private int BEER_RATING_BJCP_APPEARANCE_MAX;
    private int BEER_RATING_BJCP_OVERALL_IMPRESSION_MAX;
    private int BEER_RATING_BJCP_MOUTHFEEL_MAX;
    private int BEER_RATING_BJCP_FLAVOR_MAX;
    private int BEER_RATING_BJCP_AROMA_MAX;

    public BjcpConstantsRealm() {
    }

    /**
     * Copies each value from the given constants; constants must be non-null.
     */
    public BjcpConstantsRealm(BjcpConstants constants) {
        BEER_RATING_BJCP_APPEARANCE_MAX = constants.getBeerRatingBjcpAppearanceMax();
        BEER_RATING_BJCP_AROMA_MAX = constants.getBeerRatingBjcpAromaMax();
        BEER_RATING_BJCP_FLAVOR_MAX = constants.getBeerRatingBjcpFlavorMax();
        BEER_RATING_BJCP_MOUTHFEEL_MAX = constants.getBeerRatingBjcpMouthfeelMax();
        BEER_RATING_BJCP_OVERALL_IMPRESSION_MAX = constants.getBeerRatingBjcpOverallImpressionMax();
        USER_NAME_CHAR_MIN = constants.getUserNameCharMin();
        USER_NAME_CHAR_MAX = constants.getUserNameCharMax();
    }

    public int getUSER_NAME_CHAR_MIN() {
        return USER_NAME_CHAR_MIN;
    }

    public int getUSER_NAME_CHAR_MAX() {
        return USER_NAME_CHAR_MAX;
    }

    public int getBEER_RATING_BJCP_AROMA_MAX() {
        return BEER_RATING_BJCP_AROMA_MAX;
    }

    public int getBEER_RATING_BJCP_APPEARANCE_MAX() {
        return BEER_RATING_BJCP_APPEARANCE_MAX;
    }

    public int getBEER_RATING_BJCP_FLAVOR_MAX() {
        return BEER_RATING_BJCP_FLAVOR_MAX;
    }

    public int getBEER_RATING_BJCP_MOUTHFEEL_MAX() {
        return BEER_RATING_BJCP_MOUTHFEEL_MAX;
    }

    public int getBEER_RATING_BJCP_OVERALL_IMPRESSION_MAX() {
        return BEER_RATING_BJCP_OVERALL_IMPRESSION_MAX;
    }

    /**
     * Must run on the thread that owns realm and outside any open transaction, since it begins one
     * itself. If the asset text is null or empty, nothing is written and BjcpConstants is built
     * from a null reference. Otherwise the parsed, Realm-managed object is passed on. The class
     * declares no primary key, so each successful call stores a new record.
     */
    public static BjcpConstants fallback(Context context, Realm realm) {
        BjcpConstantsRealm constants = null;
        String fallbackAsString = AssetsUtil.loadAssetTextAsString(context, "data/constants_fallback.json");
        if (!TextUtils.isEmpty(fallbackAsString)) {
            // Realm allows writes only inside a transaction, so object creation is wrapped between
            // begin and commit.
            realm.beginTransaction();
            constants = realm.createObjectFromJson(BjcpConstantsRealm.class, fallbackAsString);
            realm.commitTransaction();
        }
        return new BjcpConstants(constants);
    }

}
