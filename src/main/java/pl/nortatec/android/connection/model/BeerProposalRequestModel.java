/*
 * Request body proposing a new beer. There is a short form, with name, brewery and barcode only,
 * and a full form that adds type, blg, alc, ibu and extra_info.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class BeerProposalRequestModel implements Serializable {
    public String name;
    public String brewery;
    public String type;
    /**
     * The boxed number types let these fields stay null in the short form instead of defaulting to
     * 0.
     */
    public Float blg;
    public Float alc;
    public Integer ibu;
    public String barcode;
    public String extra_info;

    public static BeerProposalRequestModel createShort(String value, String brewery, String barcode) {
        BeerProposalRequestModel model = new BeerProposalRequestModel();
        model.name = value;
        model.brewery = brewery;
        model.barcode = barcode;
        return model;
    }

    /**
     * Starts from createShort, then autoboxes the primitive arguments. For example, blg 12.5 and
     * ibu 30 become non-null Float and Integer values, so a full proposal never has these fields
     * null.
     */
    public static BeerProposalRequestModel createFull(String name, String brewery, String type, float blg, float alc, int ibu, String barcode, String extra_info) {
        BeerProposalRequestModel model = createShort(name, brewery, barcode);
        model.type = type;
        model.blg = blg;
        model.alc = alc;
        model.ibu = ibu;
        model.extra_info = extra_info;
        return model;
    }
}
