/*
 * List row showing a name, subtitle, thumbnail and optional rating for several model types. Each
 * public setup method maps its model's fields onto setupViewInternal, which fills the texts, shows
 * or hides the rating and asks UserUtil to load the thumbnail at thumbSize. afterViews gives the
 * row its item background and minimum height once the child views are bound.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import pl.nortatec.android.R;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.model.BeerSimilarApiModel;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;
import pl.nortatec.android.data.model.ItemsGroup;
import pl.nortatec.android.data.model.SearchEntryModel;
import pl.nortatec.android.util.UserUtil;

public class ListItemView extends RelativeLayout {

    TextView name;
    TextView subName;
    ImageView image;
    TextView rate;
    View rateContainer;

    int minHeight;

    int thumbSize;

    UserUtil userUtil;

    void afterViews() {
        setBackgroundResource(R.drawable.item_background);
        setMinimumHeight(minHeight);
    }

    public ListItemView(Context context) {
        super(context);
    }


    public ListItemView setupView(BeerSimilarApiModel model) {
        setupViewInternal(model.title, model.subtitle, model.rating, model.photo_thumbnail_url);
        return this;
    }

    public ListItemView setupViewInBreweryDeatils(BeerModel model) {
        setupViewInternal(model.getName(), model.getDescription(), model.getRating(), model.getPhotoThumbnail());
        return this;
    }

    public ListItemView setupView(ItemsGroup entry) {
        setupViewInternal(entry.getTitle(), entry.getSubtitle(), entry.getRate(), entry.getIconUrl());
        return this;
    }

    public ListItemView setupView(SearchEntryApiModel entry) {
        setupViewInternal(entry.getTitle(), entry.getSubtitle_alt(), entry.getRating(), entry.getPhoto_thumbnail_url());
        return this;
    }

    public ListItemView setupView(SearchEntryModel searchEntryModel) {
        setupViewInternal(searchEntryModel.getTitle(), searchEntryModel.getSubtitle(), searchEntryModel.getRating(), searchEntryModel.getPhotoThumbnailUrl());
        return this;
    }

    /**
     * A rating of exactly 0 hides the rating block; any other value is shown with one decimal in
     * the device locale, so 3.46 becomes 3.5, or 3,5 where the locale uses a decimal comma.
     */
    private void setupViewInternal(String entryName, String entrySubName, float entryRate, String entryThumb) {
        name.setText(entryName);
        subName.setText(entrySubName);
        if(entryRate == 0) {
            rateContainer.setVisibility(GONE);
        } else {
            rateContainer.setVisibility(VISIBLE);
            rate.setText(String.format(Locale.getDefault(), "%1.1f", entryRate));
        }

        userUtil.loadSearchEntryImage(getContext(), image, entryThumb, thumbSize);
    }

    /**
     * Unlike the other overloads this one returns nothing, so it can't be chained.
     */
    public void setupView(SearchEntryWithKeywordsModel entry) {
        setupViewInternal(entry.getTitle(), entry.getSubtitle(), entry.getRating(), entry.getPhoto_thumbnail_url());
    }

    public View getImageView() {
        return image;
    }
}
