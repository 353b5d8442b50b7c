/*
 * Shows the festival agenda as an expandable list grouped by day. afterViews runs on view setup
 * and on each festival change. It builds a fresh adapter seeded with the scheduled reminder ids,
 * replaces the item decoration and loads days from the agenda provider. onReminderFired only
 * refreshes reminder icons. Clicking a beer item navigates to its details, and any other item
 * shows its description in a dialog that onPause closes.
 */
package pl.nortatec.android.festival.agenda;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.common.ExpandableListAdapter;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.festival.FestivalAwareFragment;

public class FestivalAgendaFragment extends FestivalAwareFragment implements ExpandableListAdapter.OnItemClickListener<FestivalAgendaListItemLectureView, AgendaItemModel> {

    private FestivalAgendaListAdapter adapter;

    RecyclerView list;

    FestivalAgendaProvider agendaProvider;
    Navigator navigator;
    private MaterialDialog itemAgendaDialog;
    private AgendaItemOffsetDecoration itemOffsetDecoration;

    void afterViews() {
        if (festivalModel != null) {
            // A new adapter on each call starts the expansion state over for the new festival.
            adapter = new FestivalAgendaListAdapter(festivalModel);
            adapter.updateScheduledItems(agendaProvider.scheduledItems());
            adapter.setItemClickListener(this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(layoutManager);
            list.setHasFixedSize(true);
            list.setLongClickable(false);

            // Removing the previous decoration first keeps offsets from stacking each time the
            // festival changes.
            if (itemOffsetDecoration != null) {
                list.removeItemDecoration(itemOffsetDecoration);
            }
            itemOffsetDecoration = new AgendaItemOffsetDecoration(getActivity(), R.dimen.agenda_item_offset);
            list.addItemDecoration(itemOffsetDecoration);
            List<FestivalAgendaDayModel> agenda = agendaProvider.getAgenda(festivalModel);
            adapter.setData(agenda);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    void onReminderFired() {
        // The adapter exists only after afterViews has run with a festival, so reminder broadcasts
        // that arrive earlier are ignored.
        if (adapter != null) {
            adapter.updateScheduledItems(agendaProvider.scheduledItems());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFestivalChanged() {
        afterViews();
    }

    @Override
    public void onItemClick(FestivalAgendaListItemLectureView view, AgendaItemModel item) {
        // Calling equalsIgnoreCase on the literal also handles a null item type without throwing.
        if ("beer".equalsIgnoreCase(item.getItem_type())) {
            navigator.openBeerDetailsFromFestivalAgenda(getActivity(), view, item);
        } else {
            // Items with an empty or null description do nothing when clicked.
            if (!TextUtils.isEmpty(item.getDescription())) {
                itemAgendaDialog = new MaterialDialog.Builder(getContext())
                        .content(Html.fromHtml(item.getDescription()))
                        .positiveText(android.R.string.ok)
                        .show();
            }
        }
    }

    @Override
    public void onPause() {
        // Only the most recently opened dialog is tracked, and it is closed when the fragment
        // pauses.
        if (itemAgendaDialog != null) {
            itemAgendaDialog.dismiss();
        }
        super.onPause();
    }
}
