/*
 * Keyword with a float weight.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class KeywordModel implements Serializable {
    private String keyword;
    private float weight;

    public String getKeyword() {
        return keyword;
    }

    public float getWeight() {
        return weight;
    }
}
