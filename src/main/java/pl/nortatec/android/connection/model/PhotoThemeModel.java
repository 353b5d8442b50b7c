/*
 * Light and dark colour strings, mapped from color_light and color_dark.
 */
package pl.nortatec.android.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PhotoThemeModel implements Serializable {
    @JsonProperty("color_light")
    public String colorLight;
    @JsonProperty("color_dark")
    public String colorDark;
}
