/*
 * Beer type with its name and description.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class BeerTypeApiModel implements Serializable {
    public String name;
    public String description;
}
