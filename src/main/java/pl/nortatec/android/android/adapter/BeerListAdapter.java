/*
 * Shows search entries as beer cards in a RecyclerView, optionally framed by a rate-us card at the
 * top and a progress row at the bottom. The showRateUsCard flag drives all the position
 * arithmetic: it adds two rows to the count, shifts each data index down by one and decides the
 * view type of each position. Card taps go to the item-click listener, rate taps go to the rate
 * listener set on each bound card, and the rate-us view gets its listener when created.
 */
package pl.nortatec.android.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.nortatec.android.android.ui.view.BeerCardItemView;
import pl.nortatec.android.android.ui.view.BeerCardItemView_;
import pl.nortatec.android.common.rateus.RateUsListItemView;
import pl.nortatec.android.common.rateus.RateUsListItemView_;
import pl.nortatec.android.common.rateus.RateUsListener;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.view.ProgressListItemView_;

public class BeerListAdapter extends RecyclerView.Adapter<BeerListAdapter.BeerHolder> implements View.OnClickListener {

    private final List<SearchEntryApiModel> data = new ArrayList<>();
    private BeerCardItemView.OnRateClickListener onRateClickListener;
    private RateUsListener rateUsListener;
    private IOnItemClickListener listener;
    /**
     * Changing this flag shifts every position, so the list must be refreshed afterwards.
     */
    private boolean showRateUsCard;

    public BeerListAdapter(BeerCardItemView.OnRateClickListener onRateClickListener, RateUsListener rateUsListener, IOnItemClickListener listener) {
        this.onRateClickListener = onRateClickListener;
        this.rateUsListener = rateUsListener;
        this.listener = listener;
    }

    public void setShowRateUsCard(boolean showRateUsCard) {
        this.showRateUsCard = showRateUsCard;
    }

    /**
     * Types: 2 rate-us, 1 progress, 0 beer card. Example with three entries and the card on: count
     * 5, position 0 is type 2, positions 1 to 3 are cards, and position 4 equals 5 minus 1, so it
     * is type 1. With the card off the count is 3 and the compared value is 3, which no position
     * reaches, so every row is a card.
     */
    public int getItemViewType(int position) {
        if (showRateUsCard && position == 0) {
            return 2;
        }
        return (position == getItemCount() - (showRateUsCard ? 1 : 0)) ? 1 : 0;
    }

    @Override
    public BeerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new GenericViewHolder(ProgressListItemView_.build(parent.getContext()));
        }
        if (viewType == 0) {
            BeerCardItemView view = BeerCardItemView_.build(parent.getContext());
            view.setOnClickListener(this);
            return new BeerViewHolder(view);
        }
        // Any type other than 0 and 1, in practice 2, builds the rate-us view.
        RateUsListItemView view = RateUsListItemView_.build(parent.getContext());
        view.setRateUsListener(this.rateUsListener);
        return new GenericViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeerHolder holder, int position) {
        SearchEntryApiModel apiModel;
        // Progress and rate-us rows carry no data, so binding stops here.
        if (!(holder instanceof BeerViewHolder)) {
                return;
        }

        // Subtracts the rate-us offset: with the card on, position 1 reads data index 0.
        apiModel = data.get(position - (showRateUsCard ? 1 : 0));
        BeerViewHolder vh = (BeerViewHolder) holder;
        vh.view.setupView(apiModel);
        vh.view.setOnRateClickListener(onRateClickListener);
    }

    @Override
    public int getItemCount() {
        // The extra two rows are the rate-us card and the progress row; with the card off, only
        // entries are counted.
        return data.size() + (showRateUsCard ? 2 : 0);
    }

    /**
     * Neither this nor setData notifies the RecyclerView, so the caller has to trigger the
     * refresh.
     */
    public void appendData(Collection<SearchEntryApiModel> apiModelSearchEntry) {
        data.addAll(apiModelSearchEntry);
    }

    public void setData(Collection<SearchEntryApiModel> apiModelsSearchEntry) {
        data.clear();
        data.addAll(apiModelsSearchEntry);
    }

    /**
     * Same offset as binding; with the card on, position 0 maps to index -1 and ArrayList.get
     * throws IndexOutOfBoundsException.
     */
    public SearchEntryApiModel getClickedBeer(int position) {
        return data.get(position - (showRateUsCard ? 1 : 0));
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * Only beer cards use this adapter as their click listener; a null listener makes taps do
     * nothing.
     */
    public void onClick(View view) {
        if (listener != null) {
            listener.onListItemClick(view);
        }
    }

    public interface IOnItemClickListener {
        void onListItemClick(View view);
    }

    class BeerHolder extends RecyclerView.ViewHolder {
        BeerHolder(View itemView) {
            super(itemView);
        }
    }

    private class GenericViewHolder extends BeerHolder {
        public View view;

        GenericViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    private class BeerViewHolder extends BeerHolder {
        public BeerCardItemView view;

        BeerViewHolder(BeerCardItemView view) {
            super(view);
            this.view = view;
        }
    }
}
