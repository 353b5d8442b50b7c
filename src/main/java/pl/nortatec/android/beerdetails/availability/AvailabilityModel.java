/*
 * Response body of the availability request; AvailabilityController hands its items list to the
 * listener.
 */
package pl.nortatec.android.beerdetails.availability;

import java.io.Serializable;
import java.util.List;

import pl.nortatec.android.connection.model.SearchEntryApiModel;

public class AvailabilityModel implements Serializable {
    List<SearchEntryApiModel> items;
}
