/*
 * One supply delivery as read from the API: an arrival time in seconds, an optional ready-made
 * date label and the list of beers delivered.
 */
package pl.nortatec.android.liquidstore.supply;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.nortatec.android.common.HeaderModelMetadata;
import pl.nortatec.android.connection.model.SearchEntryApiModel;

public class LiquidstoreSupplyModel implements Serializable, HeaderModelMetadata {

	/**
	 * Holds seconds; getDate converts it to milliseconds.
	 */
	private long date;
	private String display_date;
	protected List<SearchEntryApiModel> supply_items;

	@Override public int id() {
		// Every supply returns the same id, -1.
		return -1;
	}

	public long getDate() {
		// Example: a stored value of 1,500,000,000 seconds is returned as 1,500,000,000,000 ms,
		// ready for new Date(...).
		return TimeUnit.SECONDS.toMillis(date);
	}

	public String getDisplay_date() {
		return display_date;
	}

	public int beersCount() {
		// Counts supply_items, so it assumes that list has been set.
		return supply_items.size();
	}
}
