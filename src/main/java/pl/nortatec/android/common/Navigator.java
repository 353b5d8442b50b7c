/*
 * Opens the app's detail, festival, store and permission screens from the models held by various
 * lists. The bean's context is supplied as its root context. Most beer and brewery methods copy
 * title, subtitle, rating and theme colors from the source model into the detail intent, so the
 * new screen can show them at once. They then pass the intent to startWithScale, which adds a
 * scale-up animation from the tapped view and turns failures into a toast. handleBannerClick
 * chooses a target from a banner's action parameters.
 */
package pl.nortatec.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import pl.nortatec.android.PermissionActivity_;
import pl.nortatec.android.R;
import pl.nortatec.android.android.fragment.home.HomeFragment;
import pl.nortatec.android.banner.BannerModel;
import pl.nortatec.android.beerdetails.BeerDetailActivityImpl_;
import pl.nortatec.android.brewerydetail.BreweryDetailActivityImpl_;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;
import pl.nortatec.android.connection.model.action.ActionExternalUrlParamsModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.data.model.SearchEntryModel;
import pl.nortatec.android.data.model.SearchEntryRealm;
import pl.nortatec.android.festival.FestivalActivity_;
import pl.nortatec.android.festival.agenda.AgendaItemModel;
import pl.nortatec.android.festival.agenda.FestivalAgendaListItemLectureView;
import pl.nortatec.android.festival.breweries.FestivalBeer;
import pl.nortatec.android.liquidstore.LiquidstoreDetailsActivity_;
import pl.nortatec.android.util.ActivityAnimationUtils;
import pl.nortatec.android.util.CustomTabManager;
import pl.nortatec.android.util.InfoUtil;

@EBean
public class Navigator {
    /**
     * Navigator_ fills this with the context it is created for. The detail-screen intent builders
     * use it, while the start calls use the activity or fragment passed in.
     */
    @RootContext
    protected Context context;

    public Navigator() {
    }

    public void openFestivalScreen(Fragment fragment, long festivalId) {
        // festivalId is the only extra passed to the festival screen.
        FestivalActivity_
                .intent(fragment)
                .festivalId(festivalId)
                .start();

    }

    /**
     * Colors come as strings from the entry's photo theme. Color.parseColor throws on a malformed
     * value, and because arguments are evaluated before startWithScale runs, that exception is not
     * turned into a toast.
     */
    public void openBeerDetailsFromFestival(Activity fragment, View view, FestivalBeer festivalBeer) {
        SearchEntryWithKeywordsModel entry = festivalBeer.getSearchentry();
        startWithScale(
                fragment,
                view,
                BeerDetailActivityImpl_
                        .intent(context)
                        .beerId(entry.getId())
                        .title(entry.getTitle())
                        .initialColor(Color.parseColor(entry.getPhotoTheme().getColorDark()))
                        .subTitle(entry.getSubtitle())
                        .get());
    }

    /**
     * Only the beer id is passed, so the detail screen gets no title, colors or rating up front.
     */
    public void openBeerDetailsFromFestivalAgenda(FragmentActivity fragment, FestivalAgendaListItemLectureView view, AgendaItemModel model) {
        startWithScale(
                fragment,
                view,
                BeerDetailActivityImpl_
                        .intent(context)
                        .beerId(model.getItem_id())
                        .get());
    }

    public void openBeerDetails(Activity fragment, long id, View view) {
        startWithScale(
                fragment,
                view,
                BeerDetailActivityImpl_
                        .intent(context)
                        .beerId(id)
                        .get());
    }

    /**
     * The dark and light colors both come from the beer model, and the subtitle is the brewery
     * name.
     */
    public void openBeerDetails(Activity fragment, long id, View view, BeerModel beerModel) {
        startWithScale(
                fragment,
                view,
                BeerDetailActivityImpl_
                        .intent(context)
                        .beerId(id)
                        .initialColor(Color.parseColor(beerModel.getColorDark()))
                        .title(beerModel.getName())
                        .subTitle(beerModel.getBrewery().getName())
                        .rating(beerModel.getRating())
                        .initialStripColor(Color.parseColor(beerModel.getColorLight()))
                        .get());
    }

    /**
     * Colors are resolved through the SearchEntryRealm helpers rather than parsed from strings
     * here.
     */
    public void openBeerDetails(Activity fragment, long id, View view, SearchEntryModel searchEntry) {
        startWithScale(
                fragment,
                view,
                BeerDetailActivityImpl_
                        .intent(context)
                        .beerId(id)
                        .initialColor(SearchEntryRealm.getDarkColor(context, searchEntry))
                        .title(searchEntry.getTitle())
                        .subTitle(searchEntry.getSubtitle())
                        .rating(searchEntry.getRating())
                        .initialStripColor(SearchEntryRealm.getLightColor(context, searchEntry))
                        .get());
    }

    public void openBeerDetails(Activity fragment, long id, View view, SearchEntryWithKeywordsModel searchEntry) {
        startWithScale(
                fragment,
                view,
                BeerDetailActivityImpl_
                        .intent(context)
                        .beerId(id)
                        .initialColor(Color.parseColor(searchEntry.getPhotoTheme().getColorDark()))
                        .title(searchEntry.getTitle())
                        .subTitle(searchEntry.getSubtitle())
                        .rating(searchEntry.getRating())
                        .initialStripColor(Color.parseColor(searchEntry.getPhotoTheme().getColorLight()))
                        .get());
    }

    public void openBreweryDetails(Activity activity, long id, View view, SearchEntryModel model) {
        startWithScale(
                activity,
                view,
                BreweryDetailActivityImpl_
                        .intent(context)
                        .breweryId(id)
                        .initialColor(SearchEntryRealm.getDarkColor(activity, model))
                        .title(model.getTitle())
                        .subTitle(model.getSubtitle())
                        .rating(model.getRating())
                        .initialStripColor(SearchEntryRealm.getLightColor(context, model))
                        .get());
    }

    /**
     * The animation bundle built from the view is merged with the intent's extras and written back
     * into the intent, so one combined bundle serves both as the extras and as the activity
     * options.
     */
    private void startWithScale(Activity activity, View view, Intent intent) {
        try {
            Bundle startAnimationBundle = ActivityAnimationUtils.getScaleUpBundle(view);
            Bundle bundle = startAnimationBundle;
            bundle.putAll(intent.getExtras());

            intent = intent.putExtras(bundle);
            ActivityCompat.startActivity(activity, intent, intent.getExtras());
        } catch (Exception e) {
            InfoUtil.showToast(activity, "Nie możemy otworzyć widoku. Spróbuj później.");
        }

    }

    /**
     * A screen action named beer_app opens beer details, scaling up from the fragment's
     * recyclerView; any other screen name opens the festival screen with the item id. An external
     * URL action sends, as a broadcast, the intent that CustomTabManager builds for the URL. Any
     * other parameter type does nothing.
     */
    public void handleBannerClick(HomeFragment fragment, BannerModel b) {
        if (b.getAction().getParams() instanceof ActionScreenParamsModel) {
            ActionScreenParamsModel actionScreenParamsModel = (ActionScreenParamsModel) b.getAction().getParams();
            switch (actionScreenParamsModel.getScreen()) {
                case "beer_app": {
                    openBeerDetails(fragment.getActivity(), ((ActionScreenParamsModel) b.getAction().getParams()).getItem_id(), fragment.recyclerView);
                    break;
                }
                default: {
                    openFestivalScreen(fragment, ((ActionScreenParamsModel) b.getAction().getParams()).getItem_id());
                    break;
                }
            }
        } else if (b.getAction().getParams() instanceof ActionExternalUrlParamsModel) {
            ActionExternalUrlParamsModel params1 = (ActionExternalUrlParamsModel) b.getAction().getParams();
            context.sendBroadcast(CustomTabManager.createIntentWithUrl(params1.getUrl()));
        }
    }

    /**
     * Waits 700 milliseconds on the main thread, then starts the permission screen and replaces
     * the default transition with slide animations; the method itself returns at once.
     */
    public void openLocationPermissionScreen(Activity activity) {
        new Handler(Looper.getMainLooper())
                .postDelayed(
                        () -> {
                            PermissionActivity_
                                    .intent(activity)
                                    .start();
                            activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_in);
                        },
                        700);
    }

    /**
     * The subtitle is set to an empty string, and the colors are parsed from the photo theme's
     * public fields.
     */
    public void openBeerDetails(Activity activity, long id, View view, SearchEntryApiModel model) {
        startWithScale(
                activity,
                view,
                BeerDetailActivityImpl_
                        .intent(context)
                        .beerId(id)
                        .initialColor(Color.parseColor(model.getPhotoTheme().colorDark))
                        .title(model.getTitle())
                        .subTitle("")
                        .rating(model.getRating())
                        .initialStripColor(Color.parseColor(model.getPhotoTheme().colorLight))
                        .get());
    }

    /**
     * Passes only the item id from the action parameters as the store model id, and uses no scale
     * animation.
     */
    public void openStore(Activity activity, ActionScreenParamsModel params) {
        LiquidstoreDetailsActivity_
                .intent(activity)
                .modelId(params.getItem_id())
                .start();
    }
}
