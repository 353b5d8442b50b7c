/*
 * Subclass that injects the list activity's fields and binds its views. onCreate makes this
 * instance's notifier current and runs init_, which reads the title string, creates the beans and
 * reads the extras. It then calls the superclass, restores the previous notifier and sets the
 * layout. Each setContentView variant notifies listeners, so onViewChanged binds the recycler view
 * and toolbar and calls afterViews. IntentBuilder_ puts the beer list and color into the intent as
 * extras and starts the activity.
 */
package pl.nortatec.android.beerdetails.similar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.common.Navigator_;
import pl.nortatec.android.connection.downloader.BeerDownloader_;
import pl.nortatec.android.connection.model.BeerSimilarApiModel;
import pl.nortatec.android.data.dao.BeerDao_;
import pl.nortatec.android.util.analytics.PkTracker_;

 public final class BeerSimilarListActivity_ extends BeerSimilarListActivity
    implements HasViews, OnViewChangedListener
{

private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before super.onCreate and setContentView, because afterViews uses the
        // beans, title and extras it sets.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after init_ has registered this activity on its notifier,
        // starts the chain that ends in afterViews.
        setContentView(R.layout.activity_beer_list);
    }

    @Override
     public <T extends View> T internalFindViewById(int id) {
         return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        title = resources_.getString(R.string.more_beers);
        beerSimilarAdapter = BeerSimilarAdapter_.getInstance_(this);
        beerDownloader = BeerDownloader_.getInstance_(this);
        navigator = Navigator_.getInstance_(this);
        beerDao = BeerDao_.getInstance_(this);
        pkTracker = PkTracker_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so views get bound whichever form of setContentView is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
     public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
     public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BeerSimilarListActivity_.IntentBuilder_ intent(Context context) {
        return new BeerSimilarListActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((FixedRecyclerView) hasViews.internalFindViewById(R.id.listOfBeersRecycler));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.listOfBeersToolbar));
        // afterViews is called from here, so it runs again on every setContentView call.
        afterViews();
    }

    @Override
     public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here: it is routed to onBackNavPressed and the event is
        // consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackNavPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Missing keys leave fields unchanged; with no extras bundle, data stays null and color
        // stays 0.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("data")) {
                // The list is read back with getSerializable, matching what the builder's data
                // method put under the same key.
                data = ((ArrayList<BeerSimilarApiModel> ) extras_.getSerializable("data"));
            }
            if (extras_.containsKey("color")) {
                color = extras_.getInt("color");
            }
        }
    }

    @Override
     public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Replacing the intent re-reads the extras, so data and color follow the new intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BeerSimilarListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in order: support fragment, then platform fragment, then
            // an Activity context; a non-Activity context falls back to startActivity, where the
            // request code is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BeerSimilarListActivity_.IntentBuilder_ data(ArrayList<BeerSimilarApiModel> data) {
            return super.extra("data", data);
        }

        public BeerSimilarListActivity_.IntentBuilder_ color(int color) {
            return super.extra("color", color);
        }

    }

}
