/*
 * Grid cell for one beer in a supply: withModel shows its thumbnail, title and subtitle, and sets
 * a status icon from the model's flags.
 */
package pl.nortatec.android.liquidstore.supply;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.util.UserUtil;

public class LiquidstoreSupplyListItemBeerView extends LinearLayout {

	public LiquidstoreSupplyListItemBeerView(Context context) {
		super(context);
	}

	ImageView image;
	TextView title;
	TextView subtitle;
	ImageView tastedIcon;

	UserUtil userUtil;

	int iconSize;

	/**
	 * Runs during construction, before the layout is inflated, so it only sets properties of the
	 * layout itself.
	 */
	void afterInject() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.background_item_beer_grid);
	}

	public void withModel(SearchEntryApiModel model) {
		// iconSize is passed as the target size for the thumbnail load.
		userUtil.loadSearchEntryImage(getContext(), image, model.getPhoto_thumbnail_url(), iconSize);
		title.setText(model.getTitle());
		subtitle.setText(model.getSubtitle());

		setupRatedIcon(model);
	}

	private void setupRatedIcon(SearchEntryApiModel model) {
		// Wished takes priority over favoured, and favoured over rated, so a beer with several
		// flags shows a single icon.
		if (model.isWished()) {
			Glide.with(getContext()).load(R.drawable.ic_beer_wish).into(tastedIcon);
		} else if (model.isFavoured()) {
			Glide.with(getContext()).load(R.drawable.ic_beer_favourite).into(tastedIcon);
		} else if (model.isRated()) {
			Glide.with(getContext()).load(R.drawable.ic_beer_done_24dp).into(tastedIcon);
		} else {
			// Clearing cancels any pending load and empties the icon, so a reused cell does not
			// keep the previous beer's icon.
			Glide.clear(tastedIcon);
			tastedIcon.setImageDrawable(null);
		}
	}
}
