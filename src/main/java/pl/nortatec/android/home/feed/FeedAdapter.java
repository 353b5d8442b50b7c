/*
 * Backs a RecyclerView home feed with one flat list of FeedItem rows, each of which reports its
 * own view type. The list holds an optional banner carousel at index 0, two reward cards, the feed
 * articles and a trailing load-more row. updateData rebuilds the list, while updateBanners and
 * appendFeed edit it in place. The RecyclerView callbacks map each type code to a holder and bind
 * it. Clicks go to the listeners the host sets, banner clicks go through the navigator with the
 * remembered fragment, and the bannersMove flag decides at bind time whether the carousel flips.
 */
package pl.nortatec.android.home.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.android.fragment.home.HomeFragment;
import pl.nortatec.android.android.ui.view.BeerRewardView;
import pl.nortatec.android.android.ui.view.BeerRewardView_;
import pl.nortatec.android.banner.BannerModel;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.connection.model.BannersListModel;
import pl.nortatec.android.connection.model.HomeModel;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.home.feed.data.BannersItem;
import pl.nortatec.android.home.feed.data.FeedItem;
import pl.nortatec.android.home.feed.data.FeedModel;
import pl.nortatec.android.home.feed.data.LoadMoreItem;
import pl.nortatec.android.home.feed.data.RewardItem;
import pl.nortatec.android.home.feed.view.FeedItemView;
import pl.nortatec.android.home.feed.view.FeedItemView_;
import pl.nortatec.android.view.AutoScrollViewPager;
import pl.nortatec.android.view.ProgressListItemView_;

/**
 * Type codes shared by all methods: 1 and 2 are the weekly and monthly reward cards, 3 is an
 * article, 4 is the banner row and 5 is the load-more row; any other code makes onCreateViewHolder
 * throw.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.BaseHolder> {

    protected LayoutInflater layoutInflater;
    /**
     * These display fields are filled by the subclass from resources; the weekly values go with
     * view type 1 and the monthly ones with type 2.
     */
    protected String weeklyCraft;
    protected String monthlyCraft;

    protected String weeklyCraftShort;
    protected String monthlyCraftShort;
    protected int botmColor;
    protected int botwColor;
    protected Drawable botwBackground;
    protected Drawable botmBackground;

    /**
     * Used only for banner clicks, and set by the subclass.
     */
    protected Navigator navigator;

    /**
     * Adapter positions are indexes into this list, and index 0 is the only place a banner row is
     * looked for.
     */
    private List<FeedItem> data = new ArrayList<>();
    /**
     * Read each time the banner row is bound; it stays true until stopBanners is called.
     */
    private boolean bannersMove = true;
    /**
     * Held weakly so the adapter does not keep the fragment alive; once the reference is cleared,
     * a banner click does nothing.
     */
    private WeakReference<HomeFragment> fragmentWeakReference;
    private IOnBeerRewardClickListener iOnBeerRewardClickListener;
    private IOnFeedItemClickListener iOnFeedItemClickListener;

    public FeedAdapter() {
    }

    /**
     * Rebuilds the whole list; model must be non-null and no notify call is made here. An existing
     * banner row at index 0 is kept in preference to bannersListModel, so banners passed here are
     * ignored once a banner row exists. Example: no banners and three feed entries give BOTW at 0,
     * BOTM at 1, the feed at 2 to 4 and load-more at 5.
     */
    public void updateData(HomeModel model, BannersListModel bannersListModel) {
        // Taken before clear(), which would otherwise drop it.
        final FeedItem bannersItem = data.isEmpty() ? null : data.get(0);
        data.clear();

        if (bannersItem != null && bannersItem instanceof BannersItem)
            data.add(bannersItem);
        else if (bannersListModel != null && !bannersListModel.isEmpty())
            data.add(createBannersItem(bannersListModel));

        // Both reward items read rewardsModel through the captured reference only when they are
        // bound.
        final HomeModel.RewardsModel rewardsModel = model.getRewards();
        data.add(new RewardItem() {
            @Override
            public HomeModel.RewardsModel.BeerReward getItem() {
                return rewardsModel.getBOTW();
            }

            @Override
            public int viewType() {
                return 1;
            }
        });

        data.add(new RewardItem() {
            @Override
            public HomeModel.RewardsModel.BeerReward getItem() {
                return rewardsModel.getBOTM();
            }

            @Override
            public int viewType() {
                return 2;
            }
        });
        // Feed entries supply their own viewType, and onCreateViewHolder only accepts codes 1 to
        // 5.
        data.addAll(model.getFeed());

        // This row always comes last, and appendFeed relies on that to find where to insert.
        data.add(new LoadMoreItem() {
            @Override
            public Object getItem() {
                return null;
            }

            @Override
            public int viewType() {
                return 5;
            }
        });
    }

    public void rememberFragment(HomeFragment f) {
        this.fragmentWeakReference = new WeakReference<>(f);
    }

    /**
     * Returns true only before the first updateData, because updateData always adds at least three
     * rows.
     */
    public boolean isEmpty() {
        return data != null && data.isEmpty();
    }

    public void setOnBeerRewardClickListener(IOnBeerRewardClickListener iOnBeerRewardClickListener) {
        this.iOnBeerRewardClickListener = iOnBeerRewardClickListener;
    }

    public void setOnFeedItemClickListener(IOnFeedItemClickListener iOnFeedItemClickListener) {
        this.iOnFeedItemClickListener = iOnFeedItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).viewType();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 2: //fallthrough
            // Types 1 and 2 share one holder class, and binding tells them apart by re-reading the
            // row's viewType.
            case 1: {
                BeerRewardView beerRewardView = BeerRewardView_.build(context);
                return new BotHolder(beerRewardView);
            }
            case 3: {
                FeedItemView feedItemView = FeedItemView_.build(context);
                return new ArticleHolder(feedItemView);
            }
            case 4: {
                AutoScrollViewPager autoScrollViewPager = new AutoScrollViewPager(context);
                return new BannerHolder(autoScrollViewPager);
            }
            case 5: {
                View progressListItemView = ProgressListItemView_.build(context);
                return new LoadMoreHolder(progressListItemView);
            }
            default:
                throw new IllegalArgumentException("No holder for view type!");
        }
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, final int position) {
        if (holder instanceof BannerHolder) {
            BannersItem item = (BannersItem) data.get(position);
            BannerHolder bannerHolder = (BannerHolder) holder;
            bannerHolder.autoScrollViewPager.initWithBanners(item.getItem(), bannerModel -> {
                // rememberFragment must have been called before a banner is clicked, because the
                // reference is dereferenced here.
                HomeFragment fragment = fragmentWeakReference.get();
                if (fragment != null) {
                    navigator.handleBannerClick(fragment, bannerModel);
                }
            });

            // Evaluated on every bind, which is how startBanners and stopBanners take effect.
            if (bannersMove) {
                bannerHolder.autoScrollViewPager.startFlipping();
            } else {
                bannerHolder.autoScrollViewPager.stopFlipping();
            }
        } else if (holder instanceof ArticleHolder) {
            final FeedModel feedModel = (FeedModel) data.get(position).getItem();
            FeedItemView articleCard = ((ArticleHolder) holder).feedItemView;
            articleCard.withModel(feedModel);
            // The listener is read at click time, so setOnFeedItemClickListener must be called
            // before the first click.
            articleCard.setOnClickListener(v -> iOnFeedItemClickListener.onFeedItemClick(feedModel, articleCard));
            articleCard.setiOnBottomButtonClickListener(iOnFeedItemClickListener);
        } else if (holder instanceof BotHolder) {
            SearchEntryApiModel italianSearchEntry = ((HomeModel.RewardsModel.BeerReward) data.get(position).getItem()).getSearchentry();
            BeerRewardView beerCardItemView = ((BotHolder) holder).beerCardItemView;

            // Type 1 gets the weekly text, colour and background; type 2 gets the monthly set.
            if (data.get(position).viewType() == 1) {
                beerCardItemView.withModel(italianSearchEntry, botwColor, weeklyCraft, weeklyCraftShort, botwBackground);
            } else {
                beerCardItemView.withModel(italianSearchEntry, botmColor, monthlyCraft, monthlyCraftShort, botmBackground);
            }
            beerCardItemView.setOnClickListener(v -> iOnBeerRewardClickListener.onBeerRewardClick(italianSearchEntry, beerCardItemView));
        }
    }

    @Override
    public void onViewRecycled(BaseHolder holder) {
        super.onViewRecycled(holder);
        // Passes the recycle callback to the banner view; the other holders get none.
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).autoScrollViewPager.onRecycle();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Lets a grid give each reward card one column and every other row the full width. Example
     * with numberOfColumns 2 and a banner at 0: positions 1 and 2 return 1 and share a row, and
     * every other position returns 2.
     */
    public int getSpanSize(final int position, final int numberOfColumns) {
        int viewType = getItemViewType(position);
        if (viewType == 2 || viewType == 1) {
            return 1;
        } else {
            return numberOfColumns;
        }
    }

    /**
     * banners must be non-null. If index 0 is already a banner row, it is replaced even when
     * banners is empty. Otherwise a new row is inserted at 0, but only when banners is non-empty.
     */
    public void updateBanners(final List<BannerModel> banners) {
        FeedItem bannersItem = data != null && !data.isEmpty() ? data.get(0) : null;
        boolean hasBanners = bannersItem != null && bannersItem instanceof BannersItem;
        boolean notEmpty = !banners.isEmpty();
        boolean updated;
        if (hasBanners) {
            bannersItem = createBannersItem(banners);
            data.set(0, bannersItem);
            updated = true;
        } else if (notEmpty) {
            bannersItem = createBannersItem(banners);
            data.add(0, bannersItem);
            // Reported as an insertion; updated stands for a row replaced in place.
            notifyItemInserted(0);
            updated = false;
        } else {
            updated = false;
        }
        if (updated) {
            notifyItemChanged(0);
        }
    }

    private FeedItem createBannersItem(final List<BannerModel> modelList) {
        return new BannersItem() {
            @Override
            public List<BannerModel> getItem() {
                return modelList;
            }

            @Override
            public int viewType() {
                return 4;
            }
        };
    }

    /**
     * Rebinds position 0 whatever it holds, but only a banner row reads the flag.
     */
    public void startBanners() {
        bannersMove = true;
        notifyItemChanged(0);
    }

    public void stopBanners() {
        bannersMove = false;
        notifyItemChanged(0);
    }

    /**
     * data must be non-empty, or get(-1) throws. If the last row is not a load-more row, nothing
     * is added. Example: with six rows, entries go in from index 5 onward. No notify call is made
     * here.
     */
    public void appendFeed(List<FeedModel> feed) {
        int lastPosition = this.data.size() - 1;
        FeedItem feedItem = this.data.get(lastPosition);

        // new entries go right before the trailing load-more item
        if (feedItem instanceof LoadMoreItem) {
            this.data.addAll(lastPosition, feed);
        }
    }

    public int size() {
        return data.size();
    }

    /**
     * Common base so the adapter has a single holder type; subclasses keep a typed reference to
     * their view.
     */
    class BaseHolder extends RecyclerView.ViewHolder {

        BaseHolder(View view) {
            super(view);
        }
    }

    private class BannerHolder extends BaseHolder {

        private final AutoScrollViewPager autoScrollViewPager;

        BannerHolder(AutoScrollViewPager autoScrollViewPager) {
            super(autoScrollViewPager);
            this.autoScrollViewPager = autoScrollViewPager;
        }
    }

    private class ArticleHolder extends BaseHolder {

        private final FeedItemView feedItemView;

        ArticleHolder(FeedItemView feedItemView) {
            super(feedItemView);
            this.feedItemView = feedItemView;
        }
    }

    private class BotHolder extends BaseHolder {

        BeerRewardView beerCardItemView;

        BotHolder(BeerRewardView beerCardItemView) {
            super(beerCardItemView);
            this.beerCardItemView = beerCardItemView;
        }
    }

    private class LoadMoreHolder extends BaseHolder {

        LoadMoreHolder(View view) {
            super(view);
        }
    }

    public interface IOnBeerRewardClickListener {

        /**
         * Receives the reward's search entry and the card view that was clicked.
         */
        void onBeerRewardClick(final SearchEntryApiModel searchEntryApiModel, final View view);
    }

    public interface IOnFeedItemClickListener {

        /**
         * The same listener also serves as the article card's bottom button listener.
         */
        void onFeedItemClick(final FeedModel feedModel, final FeedItemView feedItemView);
    }
}
