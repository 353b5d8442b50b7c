/*
 * Builds a FirstRunManager bound to a Context, where each getInstance_ call creates a new object
 * rather than reusing one.
 */
package pl.nortatec.android.util;

import android.content.Context;

import pl.nortatec.android.data.Settings_;

public final class FirstRunManager_ extends pl.nortatec.android.util.FirstRunManager {
	
	private Context context_;

	private FirstRunManager_(android.content.Context context) {
		context_ = context;
		init_();
	}

	public static pl.nortatec.android.util.FirstRunManager_ getInstance_(android.content.Context context) {
		return new pl.nortatec.android.util.FirstRunManager_(context);
	}

	private void init_() {
		
		// Called after every assignment of context_, so settings is rebuilt for whichever context
		// was passed last, including on rebind.
		settings = new Settings_(context_);
	}

	public void rebind(android.content.Context context) {
		context_ = context;
		init_();
	}
}
