/*
 * Holds the rating maxima for the aroma, appearance, flavor, mouthfeel and overall impression
 * categories, plus the user-name length limits. Each value is copied once from a Realm record into
 * a plain field that has only a getter.
 */
package pl.nortatec.android.common;

import pl.nortatec.android.data.model.BjcpConstantsRealm;

public class BjcpConstants {
    private int beerRatingBjcpAromaMax;
    private int beerRatingBjcpAppearanceMax;
    private int beerRatingBjcpFlavorMax;
    private int beerRatingBjcpMouthfeelMax;
    private int beerRatingBjcpOverallImpressionMax;
    private int userNameCharMin;
    private int userNameCharMax;

    /**
     * Reads every value at construction, so later changes to the Realm record are not seen here.
     * The record must be non-null, and no range checks are applied.
     */
    public BjcpConstants(BjcpConstantsRealm bjcpConstantsRealm) {
        beerRatingBjcpAromaMax = bjcpConstantsRealm.getBEER_RATING_BJCP_AROMA_MAX();
        beerRatingBjcpAppearanceMax = bjcpConstantsRealm.getBEER_RATING_BJCP_APPEARANCE_MAX();
        beerRatingBjcpFlavorMax = bjcpConstantsRealm.getBEER_RATING_BJCP_FLAVOR_MAX();
        beerRatingBjcpMouthfeelMax = bjcpConstantsRealm.getBEER_RATING_BJCP_MOUTHFEEL_MAX();
        beerRatingBjcpOverallImpressionMax = bjcpConstantsRealm.getBEER_RATING_BJCP_OVERALL_IMPRESSION_MAX();
        userNameCharMin = bjcpConstantsRealm.getUSER_NAME_CHAR_MIN();
        userNameCharMax = bjcpConstantsRealm.getUSER_NAME_CHAR_MAX();
    }

    public int getBeerRatingBjcpAromaMax() {
        return beerRatingBjcpAromaMax;
    }

    public int getBeerRatingBjcpAppearanceMax() {
        return beerRatingBjcpAppearanceMax;
    }

    public int getBeerRatingBjcpFlavorMax() {
        return beerRatingBjcpFlavorMax;
    }

    public int getBeerRatingBjcpMouthfeelMax() {
        return beerRatingBjcpMouthfeelMax;
    }

    public int getBeerRatingBjcpOverallImpressionMax() {
        return beerRatingBjcpOverallImpressionMax;
    }

    public int getUserNameCharMin() {
        return userNameCharMin;
    }

    public int getUserNameCharMax() {
        return userNameCharMax;
    }
}
