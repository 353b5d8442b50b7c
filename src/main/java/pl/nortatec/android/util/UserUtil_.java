/*
 * Builds a new UserUtil on every getInstance_ call and fills its radius, placeholder and context
 * from the given context's resources. It sets these before calling afterInject, so the transforms
 * see the resolved radius.
 */
package pl.nortatec.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

public final class UserUtil_ extends UserUtil {
	private Context context_;
	private UserUtil_(Context context) {
		context_ = context;
		init_();
	}

	public static UserUtil_ getInstance_(Context context) {
		return new UserUtil_(context);
	}

	private void init_() {
		Resources resources_ = context_.getResources();
		roundedRadius = resources_.getDimensionPixelSize(pl.nortatec.android.R.dimen._4dp);
		placeholder = ContextCompat.getDrawable(context_, pl.nortatec.android.R.drawable.placeholder_drawable);
		context = context_;
		afterInject();
	}

	/**
	 * Runs the whole init again, so the placeholder and both transforms are rebuilt against the
	 * new context.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
