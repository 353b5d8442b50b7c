/*
 * Shows one festival's details: afterViews asks FestivalManager for the festival with festivalId,
 * and the FestivalDownloadListener callbacks fill the header and a five-tab pager through
 * setupView. The loaded FestivalModel is kept in festivalModel and shared with every tab fragment,
 * which NavigationAdapter hands it to on creation and again after state restore. Scroll events
 * from the base activity go to all tab fragments, and goToBreweryOnFestival jumps to a brewery on
 * the first tab. navigationAdapter exists only after setupView has run, so scroll forwarding and
 * the brewery jump depend on a model having been shown.
 */
package pl.nortatec.android.festival;

import android.content.Intent;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.nortatec.android.common.BasePlaceDetailActivity;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.connection.model.ExtendedPhotoModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.festival.about.FestivalAboutFragment_;
import pl.nortatec.android.festival.agenda.FestivalAgendaFragment_;
import pl.nortatec.android.festival.breweries.FestivalBreweriesFragment;
import pl.nortatec.android.festival.breweries.FestivalBreweriesFragment_;
import pl.nortatec.android.festival.food.FestivalFoodFragment_;
import pl.nortatec.android.festival.map.FestivalMapFragment_;
import pl.nortatec.android.festival.search.FestivalSearchActivity_;
import pl.nortatec.android.util.InfoUtil;

public class FestivalActivity extends BasePlaceDetailActivity {
    FestivalModel festivalModel;

    long festivalId;

    FestivalManager festivalManager;

    private NavigationAdapter navigationAdapter;

    @Override
    protected void afterViews() {
        super.afterViews();
        downloadProgress.setVisibility(View.VISIBLE);
        // Every callback below checks isFinishing first, so a result that arrives after the
        // activity began closing changes no state or views.
        festivalManager.fetchFestival(festivalId, new FestivalDownloadListener() {
            @Override
            public void onFestivalDownloadSuceed(final FestivalModel model, boolean hasNewData, boolean canSetupView) {
                if (!isFinishing()) {
                    festivalModel = model;
                    // festivalModel is replaced at once, but with new data the view is rebuilt
                    // only when the user taps the snackbar action; until then the screen shows the
                    // older model while getPlaceLat and getPlaceLng already read the new one.
                    if (hasNewData) {
                        Snackbar
                                .make(basePlaceContainer, "Doładowano nowe dane", Snackbar.LENGTH_INDEFINITE)
                                .setAction("OD\u015aWIE\u017b", view -> setupView(model))
                                .show();
                    } else if (canSetupView) {
                        setupView(model);
                    }
                    // The spinner is hidden in every success case, including when neither
                    // hasNewData nor canSetupView leads to a rebuild.
                    downloadProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOldFestivalAvailable(FestivalModel model) {
                if (!isFinishing()) {
                    festivalModel = model;
                    downloadProgress.setVisibility(View.GONE);
                    setupView(model);
                }
            }

            @Override
            public void onFestivalDownloadFailed(String reason) {
                if (!isFinishing()) {
                    // On failure festivalModel keeps whatever value it had, which is still unset
                    // if no older model was delivered.
                    InfoUtil.showToast(getApplicationContext(), reason);
                    downloadProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void notifyAboutScrollingStartEvent() {
        super.notifyAboutScrollingStartEvent();
        // navigationAdapter is created only in setupView, so this forwarding relies on a model
        // having been shown first.
        navigationAdapter.notifyAboutScrollingStartEvent();
    }

    @Override
    protected void notifyAboutScrollingIdleEvent(int scrollPosition) {
        super.notifyAboutScrollingIdleEvent(scrollPosition);
        navigationAdapter.notifyAboutScrollingIdleEvent(scrollPosition);
    }

    final void setupView(final FestivalModel model) {
        setupTitle(model.getName());
        setupAddress(model.getAddress());
        ExtendedPhotoModel photo = model.getPhoto();
        // A missing photo or logo is passed on as an empty URL rather than null.
        setupMainImage(photo != null ? photo.getUrl() : "");
        ExtendedPhotoModel photo_logo = model.getPhoto_logo();
        setupLogo(photo_logo != null ? photo_logo.getUrl() : "");
        // Each call builds a new adapter, and with it five new fragment instances, so refreshing
        // from the snackbar replaces all tabs.
        navigationAdapter = new NavigationAdapter(getSupportFragmentManager());
        setupPager(navigationAdapter);

        // Opened from a notification: show the agenda tab
        if (fromNotification()) {
            // Index 2 is the third entry of NavigationAdapter's list, so reordering that list
            // changes which tab this opens.
            pager.setCurrentItem(2, false);
        }
    }

    @Override
    protected boolean fromNotification() {
        Intent intent = getIntent();
        // Only an intent whose action equals this fixed string, ignoring case, counts; a null
        // intent or a null action yields false.
        return intent != null && "NotificationController.NOTIFICATION_DESTINATION_AGENDA".equalsIgnoreCase(intent.getAction());
    }

    @Override
    protected void infoClicked() {
        festivalManager.showTutorialDialogIfNeeded(this, festivalModel, true);
    }

    @Override
    protected void searchClick() {
        FestivalSearchActivity_.intent(this).festivalId(festivalId).start();
    }

    @Override
    protected double getPlaceLat() {
        // festivalModel starts unset, so this and getPlaceLng need a model to have arrived through
        // one of the listener callbacks.
        return festivalModel.getLat();
    }

    @Override
    protected double getPlaceLng() {
        return festivalModel.getLng();
    }

    public void goToBreweryOnFestival(ActionScreenParamsModel breweryId) {
        // Index 0 is the breweries tab; the fragment is told to scroll to the item before the
        // pager switches to it.
        navigationAdapter.getBreweriesFragment().scrollAndOpenAtId(breweryId.getItem_id());
        pager.setCurrentItem(0);
    }

    public class NavigationAdapter extends FixedCacheFragmentStatePagerAdapter {
        /**
         * The fragments are built once per adapter and reused by createItem, so the order here is
         * what getBreweriesFragment, goToBreweryOnFestival and the notification tab index rely on.
         */
        private final List<Pair<String, FestivalAwareFragment>> data = new ArrayList<>(Arrays.asList(
                new Pair<>("Browary", FestivalBreweriesFragment_.builder().build()),
                new Pair<>("Food Trucki", FestivalFoodFragment_.builder().build()),
                new Pair<>("Agenda", FestivalAgendaFragment_.builder().build()),
                new Pair<>("Mapka", FestivalMapFragment_.builder().build()),
                new Pair<>("Festiwal", FestivalAboutFragment_.builder().build())
        ));

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        public FestivalBreweriesFragment getBreweriesFragment() {
            return (FestivalBreweriesFragment) data.get(0).second;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
            // After the base class restores saved fragments, each one present is given the current
            // festivalModel and told it changed; positions with no fragment are skipped.
            for (int i = 0; i < getCount(); i++) {
                FestivalAwareFragment fragment = (FestivalAwareFragment) getItemAt(i);
                if (fragment != null) {
                    fragment.setFestivalModel(festivalModel);
                    fragment.onFestivalChanged();
                }
            }
        }

        @Override
        protected FestivalAwareFragment createItem(int position) {
            // Returns the prebuilt instance for the position instead of a new one, injecting
            // whatever model is current at that moment.
            FestivalAwareFragment fragment = data.get(position).second;
            fragment.setFestivalModel(festivalModel);
            return fragment;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).first;
        }

        void notifyAboutScrollingStartEvent() {
            // Every fragment in the list is notified, whether or not the pager has created it yet.
            for (Pair<String, FestivalAwareFragment> listElement : data) {
                listElement.second.notifyAboutScrollingStartEvent();
            }
        }

        public void notifyAboutScrollingIdleEvent(int scrollPosition) {
            for (Pair<String, FestivalAwareFragment> listElement : data) {
                listElement.second.notifyAboutScrollingIdleEvent(scrollPosition);
            }
        }
    }
}
