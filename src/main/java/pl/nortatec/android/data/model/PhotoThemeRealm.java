/*
 * Realm-stored light and dark colour strings; PhotoThemeModel.createFromRealm copies them and
 * SearchEntryRealm.getDarkColor parses the dark one with Color.parseColor.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;

public class PhotoThemeRealm extends RealmObject {
    private String color_dark;
    private String color_light;

    public String getColor_dark() {
        return color_dark;
    }

    public void setColor_dark(String color_dark) {
        this.color_dark = color_dark;
    }

    public String getColor_light() {
        return color_light;
    }

    public void setColor_light(String color_light) {
        this.color_light = color_light;
    }
}
