/*
 * Sends Google Analytics events and screen views. Each public log method turns its model or source
 * into a label and passes it to logClick. logClick builds one event from the category and action,
 * puts the source in custom dimension 1 and adds any fields from the given builder. afterInject
 * must run after context and performer are set, because it creates the tracker from
 * R.xml.app_tracker and caches the handshake user.
 */
package pl.nortatec.android.util.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.nortatec.android.R;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.model.BeerSimilarApiModel;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.connection.model.UserBeerCommentApiModel;
import pl.nortatec.android.data.model.SearchEntryModel;

public class PkTracker {

    HandshakePerformer performer;

    Context context;

    private Tracker tracker;
    /**
     * Cached handshake user whose id is attached to screen views; it stays null until performer
     * returns one.
     */
    private HandshakeUser user;

    void afterInject() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(R.xml.app_tracker);

        user = performer.getUser();
    }

    public void logRateUsEvent(String source) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setLabel(source);
        // Here the source goes into the label, while the dimension is always HOME.
        logClick("RATE_US", "CLICK", "HOME", builder);
    }

    public void logLike(@LikeClickSource String source) {
        logClick("LIKE", "CLICK", source, null);
    }

    public void logProposalSuccess(@ProposalClickSource String source) {
        logClick("PROPOSAL", "SUCCESS", source, null);
    }

    public void logProposal(@ProposalClickSource String source) {
        logClick("PROPOSAL", "SHOW", source, null);
    }

    public void logBreweryClick(@BreweryClickSource String source, SearchEntryModel breweryModel) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // A null model throws NullPointerException here; among the model-taking methods, only
        // logBeerCommentClick checks for null.
        builder.setLabel(breweryModel.getTitle());
        logClick("BREWERY", "CLICK", source, builder);
    }

    public void logBreweryClick(@BreweryClickSource String source, String breweryName) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setLabel(breweryName);
        logClick("BREWERY", "CLICK", source, builder);
    }

    public void logBeerShareClick(@PkTracker.ScreenName String source, BeerModel beerModel) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setLabel(beerModel.getName());
        logClick("BEER", "SHARE", source, builder);
    }

    public void logBeerCommentClick(@PkTracker.ScreenName String source, BeerModel beerModel) {

        // A null model sends nothing instead of throwing.
        if(beerModel != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setLabel(beerModel.getName());
            logClick("BEER", "COMMENT", source, builder);
        }
    }

    public void logBeerClick(@BeerClickSource String source, BeerSimilarApiModel beer) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setLabel(beer.title);
        logClick("BEER", "CLICK", source, builder);
    }

    public void logBeerClick(@BeerClickSource String source, UserBeerCommentApiModel beer) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setLabel(beer.getSearchEntry().getTitle());
        logClick("BEER", "CLICK", source, builder);
    }

    public void logBeerClick(@BeerClickSource String source, SearchEntryApiModel beer) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setLabel(beer.getTitle());
        logClick("BEER", "CLICK", source, builder);
    }

    public void logBeerClick(@BeerClickSource final String source, SearchEntryModel beer) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setLabel(beer.getTitle());
        logClick("BEER", "CLICK", source, builder);
    }

    void logClick(@EventCategory String category, @EventAction String action, String clickSource, HitBuilders.EventBuilder builder) {
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder(category, action);
        event.setCustomDimension(1, clickSource);

        // Fields from builder are copied on top with setAll; the callers in this class set only a
        // label on it.
        if (builder != null)
            event.setAll(builder.build());

        tracker.send(event.build());
    }

    public void logScreen(@ScreenName String screenName) {
        // The user may not have existed when afterInject ran, so it is fetched again on each
        // screen view until one is found.
        if (user == null) {
            user = performer.getUser();
        }

        // The screen name is stored on the tracker, so it also applies to later hits sent by it
        // until the next logScreen.
        tracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder screenBuilder = new HitBuilders.ScreenViewBuilder();
        HandshakeUser currentUser = user;
        if (currentUser != null) {
            // &uid is the Analytics user ID parameter; without a user, the screen view is sent
            // without it.
            screenBuilder.set("&uid", String.valueOf(currentUser.getId()));
        }
        tracker.send(screenBuilder.build());
    }

    /**
     * These annotations declare no members, retention or target, so they only document which
     * string a parameter expects.
     */
    public @interface BeerClickSource {
    }

    public @interface BreweryClickSource {
    }

    public @interface ProposalClickSource {
    }

    public @interface LikeClickSource {
    }

    public @interface EventCategory {
    }

    public @interface EventAction {
    }

    public @interface ScreenName {
    }
}
