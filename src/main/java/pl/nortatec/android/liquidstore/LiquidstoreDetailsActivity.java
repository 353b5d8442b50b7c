/*
 * Shows the details of one liquid store. Once the views are bound, afterViews starts a download by
 * id. On success, the title, logo, address, main image and a pager of store-aware fragments are
 * filled from the LiquidstoreModel. The id comes from the SearchEntryApiModel extra when present,
 * otherwise from the modelId field. Refresh and a regained connection start the same download
 * again. The downloaded model is kept in liquidstoreModel for the map coordinates and for
 * fragments that are built or restored later.
 */
package pl.nortatec.android.liquidstore;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.view.Menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.common.BasePlaceDetailActivity;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.liquidstore.supply.LiquidstoreSupplyFragment_;
import pl.nortatec.android.util.InfoUtil;

public class LiquidstoreDetailsActivity extends BasePlaceDetailActivity {

    SearchEntryApiModel model;

    long modelId;

    LiquidstoreManager liquidstoreManager;

    private LiquidstoreModel liquidstoreModel;

    @Override
    protected void afterViews() {
        super.afterViews();
        downloadStore();

        // The search entry's title and logo are shown at once while the download runs, and the
        // success callback later overwrites them with the downloaded values.
        if (model != null) {
            setupTitle(model.getTitle());
            setupLogo(model.getPhoto_thumbnail_url());
        }
    }

    @Override
    protected boolean fromNotification() {
        Intent intent = getIntent();
        return intent != null && "NotificationController.NOTIFICATION_DESTINATION_STORE".equalsIgnoreCase(intent.getAction());
    }

    /**
     * The local modelId shadows the field. The item id of model wins over the modelId extra, and
     * the field stays 0 when neither extra was given.
     */
    private void downloadStore() {
        long modelId;

        if (model != null) {
            modelId = model.getItem_id();
        } else {
            modelId = this.modelId;
        }

        liquidstoreManager.downloadLiquidstore(modelId, new LiquidstoreDownloadListener() {
            @Override
            public void onLiquidstoreDownloadSuceed(LiquidstoreModel model) {
                // This is stored before the pager is built because createItem and restoreState
                // hand this field to each fragment, and getPlaceLat/getPlaceLng read it.
                liquidstoreModel = model;

                setupTitle(liquidstoreModel.name);
                setupLogo(liquidstoreModel.photo_logo.getUrl());
                setupAddress(liquidstoreModel.address);
                setupMainImage(model.photo.getUrl());
                setupPager(new LiquidstoreNavigationAdapter(getSupportFragmentManager()));
            }

            @Override
            public void onLiquidstoreDownloadFailed(String errorString) {
                InfoUtil.showToast(getApplicationContext(), "Błąd podczas pobierania danych sklepu.");
                setupDefaultImage();
                setupDefaultList("Błąd pobierania danych.");
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        downloadStore();
    }

    @Override
    protected void onConnectionEstablished() {
        super.onConnectionEstablished();
        downloadStore();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected double getPlaceLat() {
        // Returns -1 until a download has succeeded, because liquidstoreModel is set only in the
        // success callback.
        if (liquidstoreModel == null) {
            return -1;
        }
        return liquidstoreModel.lat;
    }

    @Override
    protected double getPlaceLng() {
        if (liquidstoreModel == null) {
            return -1;
        }
        return liquidstoreModel.lng;
    }

    /**
     * Pager adapter with a single tab, the supply fragment, built once per adapter instance. Each
     * fragment it serves carries the activity's current liquidstoreModel.
     */
    public class LiquidstoreNavigationAdapter extends FixedCacheFragmentStatePagerAdapter {

        private final String LABEL_SUPPLY = "Ostatnie Dostawy";

        private final List<Pair<String, LiquidstoreAwareFragment>> data = new ArrayList<>(Arrays.asList(
                new Pair<>(LABEL_SUPPLY, LiquidstoreSupplyFragment_.builder().build())
        ));

        public LiquidstoreNavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
            // Every fragment that getItemAt returns after the restore gets the current model and
            // onLiquidstoreChanged, so restored pages show fresh data. Positions with no fragment
            // are skipped.
            for (int i = 0; i < getCount(); i++) {
                LiquidstoreAwareFragment fragment = (LiquidstoreAwareFragment) getItemAt(i);
                if (fragment != null) {
                    fragment.setLiquidstoreModel(liquidstoreModel);
                    fragment.onLiquidstoreChanged();
                }
            }
        }

        @Override
        protected LiquidstoreAwareFragment createItem(int position) {
            // Returns the same prebuilt fragment for a position on every call, with the model set
            // first. The model may still be null if the download has not finished.
            LiquidstoreAwareFragment fragment = data.get(position).second;
            fragment.setLiquidstoreModel(liquidstoreModel);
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
    }

}
