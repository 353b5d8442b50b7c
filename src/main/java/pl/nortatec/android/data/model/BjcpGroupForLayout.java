/*
 * Holds one sensory rating category for display: a current score, the score's ceiling, and the
 * string resource used as its label. createGroups builds the five categories, each starting at a
 * score of zero, and reads each ceiling from the BjcpConstants instance it is given.
 */
package pl.nortatec.android.data.model;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import pl.nortatec.android.R;
import pl.nortatec.android.common.BjcpConstants;

public class BjcpGroupForLayout {

    @SuppressWarnings("WeakerAccess")
    public float value;
    public float maxValue;

    @StringRes
    private int nameResId = 0;

    public BjcpGroupForLayout(float value, float maxValue, @StringRes int nameResId) {
        this.value = value;
        this.maxValue = maxValue;
        this.nameResId = nameResId;
    }

    @StringRes
    public int getNameResId() {
        return nameResId;
    }

    public static BjcpGroupForLayout[] createGroups(@NonNull final BjcpConstants constants) {
        // Each call builds new objects, so scores changed in one returned array do not affect
        // another; index 0 is aroma and index 4 is overall impression.
        return new BjcpGroupForLayout[] {
                new BjcpGroupForLayout(0, constants.getBeerRatingBjcpAromaMax(), R.string.sensory_evaluation_aroma),
                new BjcpGroupForLayout(0, constants.getBeerRatingBjcpAppearanceMax(), R.string.sensory_evaluation_appearance),
                new BjcpGroupForLayout(0, constants.getBeerRatingBjcpFlavorMax(), R.string.sensory_evaluation_flavor),
                new BjcpGroupForLayout(0, constants.getBeerRatingBjcpMouthfeelMax(), R.string.sensory_evaluation_mouthfeel),
                new BjcpGroupForLayout(0, constants.getBeerRatingBjcpOverallImpressionMax(), R.string.sensory_evaluation_overall_impression),
        };
    }

}
