/*
 * Barcode linked to a beer, as the JSON keys beer_id and beer_barcode.
 */
package pl.nortatec.android.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BeerBarcodeApiModel implements Serializable {

    /**
     * Jackson maps these snake_case JSON keys onto the camelCase fields.
     */
    @JsonProperty("beer_id")
    public long beerId;

    @JsonProperty("beer_barcode")
    public String barcode;
}
