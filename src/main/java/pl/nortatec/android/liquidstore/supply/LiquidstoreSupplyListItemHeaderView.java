/*
 * Header row for one supply delivery: withModel shows its date label and beer count and sets a
 * selectable background. A click on the row or its indicator flips the indicator and then calls
 * the adapter's listener. The expanded flag tracks that state so that setupOpenMoreIndicator and
 * the click animation stay in agreement.
 */
package pl.nortatec.android.liquidstore.supply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.nortatec.android.common.ExpandableListAdapter;

import uk.co.chrisjenx.calligraphy.R;

@SuppressLint("ViewConstructor")
public class LiquidstoreSupplyListItemHeaderView extends LinearLayout implements ExpandableListAdapter.HeaderViewInterface {

	public LiquidstoreSupplyListItemHeaderView(Context context) { super(context); }

	@Override public View getView() { return this; }

	/**
	 * The child views are assigned after inflation, so they are null until then.
	 */
	TextView dateValue;
	TextView beersValue;
	View openMore;
	private boolean expanded;

	void afterInject() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * A scaleY of -1 mirrors the indicator vertically for the open state and 1 leaves it upright.
	 * The flag is kept in step so the next animated toggle starts from the right side.
	 */
	@Override public void setupOpenMoreIndicator(boolean open) {
		expanded = open;
		openMore.setScaleY(open ? -1f : 1f);
	}

	@Override public void setOnClickListener(View.OnClickListener listener) {
		// The same wrapper is set on the row and on the indicator, so either one animates the
		// indicator. The listener always receives this header, not the child that was clicked.
		View.OnClickListener onClickListener = v -> {
			animateOpenMore();
			listener.onClick(this);
		};
		super.setOnClickListener(onClickListener);
		openMore.setOnClickListener(onClickListener);
	}

	public void withModel(LiquidstoreSupplyModel model) {
		// A date label supplied by the model wins; the label is computed from the timestamp only
		// when that one is null or empty.
		String displayDate = model.getDisplay_date();
		if (TextUtils.isEmpty(displayDate)) {
			dateValue.setText(createDateString(model));
		} else {
			dateValue.setText(displayDate);
		}

		beersValue.setText(String.format(Locale.getDefault(), "%d", model.beersCount()));
		// The indicator is reset to scale -1 on every bind, whatever the previous state of a
		// reused header.
		openMore.setScaleY(-1f);
		setupBackground();
	}

	/**
	 * The pattern gives the day number and the full month name in the Polish locale. The formatter
	 * is shared by every header.
	 */
	private static final SimpleDateFormat df = new SimpleDateFormat("d MMMM", new Locale("pl", "PL"));

	/**
	 * Example: if today is day 100 and the delivery came on day 97 of the same year, the label for
	 * three days ago is returned. Day 92 (eight days ago), any future day or another year gives
	 * the formatted date.
	 */
	private String createDateString(LiquidstoreSupplyModel model) {
		Calendar calendar = Calendar.getInstance();
		Date arrivedAt = new Date(model.getDate());
		String result = df.format(arrivedAt);

		// Today's year and day are read before setTime reuses the same calendar for the arrival
		// date.
		int calendarYear = calendar.get(Calendar.YEAR);
		int calendarDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTime(arrivedAt);
		int year = calendar.get(Calendar.YEAR);
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.clear();

		// Relative labels only apply within the current year
		if (year != calendarYear) {
			return result;
		}

		if (calendarDayOfYear == dayOfYear) {
			result = "Dzisiaj";
		} else if (dayOfYear == calendarDayOfYear - 1) {
			result = "Wczoraj";
		} else if (dayOfYear == calendarDayOfYear - 2) {
			result = "Przedwczoraj";
		} else if (dayOfYear == calendarDayOfYear - 3) {
			result = "3 dni temu";
		} else if (dayOfYear == calendarDayOfYear - 4) {
			result = "4 dni temu";
		} else if (dayOfYear == calendarDayOfYear - 5) {
			result = "5 dni temu";
		} else if (dayOfYear == calendarDayOfYear - 6) {
			result = "6 dni temu";
		} else if (dayOfYear == calendarDayOfYear - 7) {
			result = "Tydzień temu";
		}
		return result;
	}

	private void setupBackground() {
		// Resolves the theme's selectable background attribute to a resource id, which is 0 when
		// the theme lacks it.
		int [] attrs = new int[]{R.attr.selectableItemBackground};
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
		int backgroundResource = typedArray.getResourceId(0, 0);
		this.setBackgroundResource(backgroundResource);
		// The styled attributes are recycled once the id has been read.
		typedArray.recycle();
	}

	private void animateOpenMore() {
		// Any running flip is cancelled first, so fast repeated taps do not pile up animations.
		openMore.clearAnimation();
		openMore.animate().cancel();
		expanded = !expanded;
		// Flips the indicator to match the toggled open state over 180 ms.
		openMore.animate().scaleY(expanded ? -1f : 1f).setDuration(180).start();
	}
}
