/*
 * Shows the current beer's details: wish and favourite counts and icons, a style row, one row per
 * ingredient group, three circles (blg, alc, ibu), EBC, contractor and description. The view
 * fields and the views list are bound from outside by BeerMainFragment_, which calls afterViews
 * once binding is done. After a restore from saved state the content is filled at once; otherwise
 * it waits for onBeerChanged, which fills the views and then fades and slides the container in. A
 * change coming from the similar list first fades the container out and slides it down, and only
 * then runs setupView; onBeerRefreshed updates just the wish and favourite section.
 */
package pl.nortatec.android.beerdetails.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.NameBigValueView;
import pl.nortatec.android.android.ui.view.NameBigValueView_;
import pl.nortatec.android.android.ui.view.NameValueView;
import pl.nortatec.android.android.ui.view.NameValueView_;
import pl.nortatec.android.beerdetails.common.BeerBaseFragment;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.common.BeerModel.BeerIngredient;
import pl.nortatec.android.common.BeerModel.BeerProperty;
import pl.nortatec.android.data.model.IngredientRealm;

public class BeerMainFragment extends BeerBaseFragment {

    LinearLayout ingredientsContainer;

    TextView description;

    View upTo3ValuesContainer;

    View mainContainer;

    protected TextView favLabel;

    protected TextView wishLabel;

    protected ImageView favIcon;

    protected ImageView wishIcon;

    /**
     * Set in onCreate; true when the fragment is recreated with a saved state bundle, so
     * afterViews rebuilds content without waiting for a beer callback.
     */
    private boolean isFromSavedState = false;

    /**
     * Circle containers bound from lbl_1, lbl_2 and lbl_3 in that order; setupFor3Values maps
     * index 0 to blg, 1 to alc and 2 to ibu.
     */
    List<View> views;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFromSavedState = (savedInstanceState != null);
    }

    /**
     * Runs after view binding; it fills without animation and only when restoring with a beer
     * already available.
     */
    void afterViews() {
        if (isFromSavedState && getCurrentBeer() != null) {
            setupViewInternal();
        }
    }

    @Override
    public void onBeerChanged(BeerModel beer) {
        super.onBeerChanged(beer);

        setupView();
    }

    @Override
    public void onBeerChangedFromSimilar(BeerModel beer) {
        super.onBeerChangedFromSimilar(beer);

        setupViewFromSimilar();
    }

    @Override
    public void onBeerRefreshed(BeerModel beer) {
        super.onBeerRefreshed(beer);

        setupWishFavSection(beer);
    }

    @Override
    public View getContainerView() {
        return mainContainer;
    }

    private void setupView() {
        if (getDetailActivity() == null) { return; }
        // views stays null until onViewChanged has bound the layout, so callbacks that arrive
        // earlier are ignored.
        if (views == null || views.get(0).getContext().getResources() == null) { return; }
        if (getCurrentBeer() == null) { return; }

        // Content is filled before the animation starts, so the fade-in reveals the new beer.
        setupViewInternal();

        mainContainer.clearAnimation();
        // Alpha goes from 0 to 1 while translationY goes from 100 px to 0, together over 300 ms
        // with deceleration.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(mainContainer, "alpha", 0f, 1f);
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mainContainer, "translationY", 100, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeInAnimator, translationAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    private void setupViewFromSimilar() {
        if (getDetailActivity() == null) { return; }
        // No beer check here; setupView makes that check after the fade-out ends.
        if (views == null || views.get(0).getContext().getResources() == null) { return; }

        mainContainer.clearAnimation();
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(mainContainer, "alpha", 1f, 0f);
        // A single value animates from the current translationY to 100 px.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mainContainer, "translationY", 100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeOutAnimator, translationAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        // When the fade-out finishes, setupView swaps the content and fades it back in, so the
        // swap happens while the container is invisible.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                setupView();
            }
        });
        animatorSet.start();
    }

    protected void onFavClicked() {
        getDetailActivity().onFavouriteClick();
    }

    protected void onWishClicked() {
        getDetailActivity().onWishClick();
    }

    private void setupViewInternal() {
        // Cleared first so repeated calls do not stack rows; the rows are then added as style,
        // hops, malts, yeast, additional, EBC, contractor.
        ingredientsContainer.removeAllViews();

        BeerModel beer = getCurrentBeer();

        setupWishFavSection(beer);

        NameBigValueView styleView = NameBigValueView_.build(getDetailActivity());
        String style = beer.getDisplayedStyle();
        // Falls back to the beer type name when the displayed style is null or empty.
        if (TextUtils.isEmpty(style)) {
            styleView.setupView(R.string.style, beer.getBeerTypeName());
        } else {
            styleView.setupView(R.string.style, style);
        }
        ingredientsContainer.addView(styleView);

        List<BeerIngredient> hops = beer.getHops();
        setupIngredients(hops);

        List<BeerIngredient> malts = beer.getMalts();
        setupIngredients(malts);

        List<BeerIngredient> yeast = beer.getYeast();
        setupIngredients(yeast);

        List<BeerIngredient> additional = beer.getAdditional();
        setupIngredients(additional);

        List<BeerProperty> propertiesWithoutEbc = beer.getPropertiesWithoutEbc();
        setupAlkBlgIbu(propertiesWithoutEbc);

        BeerProperty ebcProperty = beer.getEbcProperty();
        setupEbcProperty(ebcProperty);

        String contractor = beer.getContractor();
        setupContractor(contractor);

        String description = beer.getDescription();
        // A null description is shown as empty text.
        this.description.setText(description == null ? "" : description);
    }

    private void setupWishFavSection(BeerModel beer) {
        // Counts are formatted with the default locale, e.g. 3 wishes gives "Chcę wypić (3)".
        wishLabel.setText(String.format(Locale.getDefault(), "Chcę wypić (%d)", beer.getWishes()));
        favLabel.setText(String.format(Locale.getDefault(), "Ulubiony (%d)", beer.getFavourites()));

        // Tints are cleared first so the selected icon shows its own colors; only the unselected
        // branches tint the icons dark.
        wishIcon.setColorFilter(null);
        favIcon.setColorFilter(null);

        if (beer.isFavoured()) {
            favLabel.setTextColor(getResources().getColor(R.color.accent));
            favIcon.setImageResource(R.drawable.ic_check);
        } else {
            favLabel.setTextColor(getResources().getColor(R.color.textColorDark));
            favIcon.setColorFilter(getResources().getColor(R.color.textColorDark));
            favIcon.setImageResource(R.drawable.ic_plus);
        }

        if (beer.isWished()) {
            wishLabel.setTextColor(getResources().getColor(R.color.accent));
            wishIcon.setImageResource(R.drawable.ic_glass_check);
        } else {
            wishLabel.setTextColor(getResources().getColor(R.color.textColorDark));
            wishIcon.setColorFilter(getResources().getColor(R.color.textColorDark));
            wishIcon.setImageResource(R.drawable.ic_glass);
        }
    }

    private void setupContractor(String contractor) {
        if (!TextUtils.isEmpty(contractor)) {
            NameValueView v = NameValueView_.build(getDetailActivity());
            v.setupView(R.string.contractor, contractor);
            ingredientsContainer.addView(v);
        }
    }

    private void setupEbcProperty(BeerProperty ebcProperty) {
        if (ebcProperty != null) {
            NameValueView v = NameValueView_.build(getDetailActivity());
            v.setupView(ebcProperty.getType(), String.valueOf(ebcProperty.getValue()));
            ingredientsContainer.addView(v);
        }
    }

    private void setupIngredients(List<BeerIngredient> ingredients) {
        // Empty groups add no row. The label comes from the first ingredient's type, and valueOf
        // throws IllegalArgumentException when that string matches no IngredientRealm.Type
        // constant.
        if (ingredients.size() > 0) {
            NameValueView v4 = NameValueView_.build(getDetailActivity());
            v4.setupView(IngredientRealm.Type.valueOf(ingredients.get(0).getType()).getResIdName(), prepareIngredientsList(ingredients));
            ingredientsContainer.addView(v4);
        }
    }

    /**
     * Collects the ingredient names in their input order.
     */
    private List<String> prepareIngredientsList(List<BeerIngredient> ingredients) {
        List<String> readyIngredients = new ArrayList<>(ingredients.size());

        for (BeerIngredient ingredient : ingredients) {
            readyIngredients.add(ingredient.getName());
        }

        return readyIngredients;
    }

    private void setupAlkBlgIbu(List<BeerProperty> properties) {
        setupFor3Values(properties);
    }

    private void setupFor3Values(List<BeerProperty> properties) {
        setupDetailCircle(views.get(0), findProperty("blg", properties));
        setupDetailCircle(views.get(1), findProperty("alc", properties));
        setupDetailCircle(views.get(2), findProperty("ibu", properties));
    }

    private void setupDetailCircle(View container, BeerProperty property) {
        // Every circle opens the same help dialog.
        container.setOnClickListener(v -> showInfoDialog());
        setupCircleValue(container, property);
    }

    /**
     * Takes the first property whose type equals the given one, case-sensitively; when none
     * matches, a new BeerProperty of that type is returned so the circle still gets its label.
     */
    private BeerProperty findProperty(String propertyType, List<BeerProperty> properties) {
        BeerProperty neededProperty = null;

        for (BeerProperty property : properties) {
            if (property.getType().equals(propertyType)) {
                neededProperty = property;
                break;
            }
        }

        if (neededProperty == null) {
            return new BeerProperty(propertyType);
        } else {
            return neededProperty;
        }
    }

    private void showInfoDialog() {
        new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_help, true)
                .title("Informacje")
                .positiveText("Zamknij")
                .show();
    }

    private void setupCircleValue(View container, BeerProperty property) {
        // The value's string form picks the format, e.g. 4.56 contains "." and shows "4.6"
        // (separator per the default locale), while 12 shows "12".
        String value = String.valueOf(property.getValue());
        String type = property.getType();

        TextView lblType = container.findViewById(R.id.lbl_type);
        lblType.setText(type);
        TextView lblValue = container.findViewById(R.id.lbl_value);
        // Subpixel text positioning is added to both labels, keeping their existing paint flags.
        lblValue.setPaintFlags(lblValue.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        lblType.setPaintFlags(lblType.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        if (property.isValid()) {
            if (value.contains(".") || value.contains(",")) {
                float theValue = Float.parseFloat(value);
                lblValue.setText(String.format("%.1f", theValue));
            } else {
                int theValue = Integer.parseInt(value);
                // An integer -1 is shown as "-" even for a valid property.
                if (theValue != -1) {
                    lblValue.setText(String.format("%d", theValue));
                } else {
                    lblValue.setText("-");
                }
            }
        } else {
            lblValue.setText("-");
        }

        // The container is made visible after it has been filled.
        container.setVisibility(View.VISIBLE);
    }
}
