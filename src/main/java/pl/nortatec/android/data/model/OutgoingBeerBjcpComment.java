/*
 * Serializable holder of five integer scores (aroma, appearance, flavor, mouthfeel, overall
 * impression), filled in one step by the static create factory.
 */
package pl.nortatec.android.data.model;

import java.io.Serializable;

public class OutgoingBeerBjcpComment implements Serializable {
    public int aroma;
    public int appearance;
    public int flavor;
    public int mouthfeel;
    public int overall_impression;

    /**
     * Copies each argument into the matching public field with no range checks, so any int is
     * accepted.
     */
    public static OutgoingBeerBjcpComment create(
            int aroma,
            int appearance,
            int flavor,
            int mouthfeel,
            int overall_impression) {

        OutgoingBeerBjcpComment obc = new OutgoingBeerBjcpComment();
        obc.aroma = aroma;
        obc.appearance = appearance;
        obc.flavor = flavor;
        obc.mouthfeel = mouthfeel;
        obc.overall_impression = overall_impression;

        return obc;
    }

}
