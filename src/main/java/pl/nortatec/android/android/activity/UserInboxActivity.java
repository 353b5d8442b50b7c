/*
 * Inbox screen that lists notifications from MessagesManager and uses a ViewSwitcher to flip
 * between the list and the details of one message. isDetailsView records which side is shown.
 * Back, the OK handler and a touch release return from details to the list, and a release on the
 * list side closes the screen. An adapter observer keeps the empty label in step with the item
 * count. It is attached in onResume, detached in onStop, and moved to the new adapter each time
 * showMainList rebuilds the list. The view and manager fields must be assigned before afterViews
 * runs.
 */
package pl.nortatec.android.android.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.android.adapter.MessageListAdapter;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.model.MessageModel;
import pl.nortatec.android.connection.model.NotificationModel;
import pl.nortatec.android.connection.model.action.ActionModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.liquidstore.LiquidstoreDetailsActivity_;
import pl.nortatec.android.message.MessagesManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UserInboxActivity extends AppCompatActivity implements MessageListAdapter.IOnItemClickListener {

    private MessageListAdapter messageListAdapter;
    private boolean isDetailsView;

    FixedRecyclerView list;

    ViewSwitcher viewSwitcher;

    TextView title;

    TextView subTitle;

    TextView emptyView;

    View storeButton;

    HandshakePerformer handshakePerformer;

    RealmProvider realmProvider;

    MessagesManager messagesManager;

    /**
     * Only onChanged is overridden, so item-range notifications do not refresh the empty label;
     * notifyDataSetChanged does.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            setupEmptyVisibility();
        }
    };

    private void setupEmptyVisibility() {
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        emptyView.setVisibility(messageListAdapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Animations and window size are set before the list is built, and the delivered call comes
     * last.
     */
    void afterViews() {
        setupInitialViewSwitcher();
        setupWindow();
        setupList();
        messagedDelivered();
    }

    void messagedDelivered() {
        messagesManager.messagedDelivered();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerObserver();
    }

    private void unregisterObserver() {
        // RecyclerView.Adapter throws IllegalStateException when the observer is not registered,
        // or when it is registered twice. The empty catches let both calls be repeated without
        // checking state first.
        try {
            messageListAdapter.unregisterAdapterDataObserver(dataObserver);
        } catch (Exception e) {
        }
    }

    private void registerObserver() {
        try {
            messageListAdapter.registerAdapterDataObserver(dataObserver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        unregisterObserver();
        super.onStop();
    }

    private void setupInitialViewSwitcher() {
        viewSwitcher.setInAnimation(this, R.anim.slide_in_right);
        viewSwitcher.setOutAnimation(this, R.anim.slide_out_left);
    }

    private void setupNextViewSwitcher() {
        viewSwitcher.setInAnimation(this, R.anim.slide_in_left);
        viewSwitcher.setOutAnimation(this, R.anim.slide_out_right);
    }

    private void setupWindow() {
        Window window = getWindow();
        // Starts from a copy of the current window attributes, so only width and height change:
        // full width, with height wrapping the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Returns false so the touch is not consumed by the decor view.
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                UserInboxActivity.this.onTouch(view, motionEvent);
                return false;
            }
        });
    }

    void onOkCLick() {
        showMainList();
    }

    /**
     * Only ACTION_UP acts, so a single tap produces one action rather than one per down, move and
     * up event.
     */
    void onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isDetailsView) {
                showMainList();
            } else {
                finish();
            }
        }
    }

    /**
     * The animations are reversed before showPrevious so the list slides back from the left. The
     * observer is detached from the old adapter before setupList replaces it and is attached again
     * afterwards.
     */
    private void showMainList() {
        isDetailsView = false;
        messageListAdapter.notifyDataSetChanged();
        setupNextViewSwitcher();
        viewSwitcher.showPrevious();
        unregisterObserver();
        setupList();
        registerObserver();
    }

    /**
     * Marks the message read, then shows its title and content. The store button is shown only for
     * a store-screen action; otherwise its listener is cleared so an earlier message's action
     * cannot fire.
     */
    private void showMessageView(final NotificationModel model) {
        messagesManager.read(model);
        MessageModel message = model.getMessage();
        title.setText(message.getTitle());
        subTitle.setText(message.getContent());
        final ActionModel action = model.getMessage().getAction();
        if (action != null && action.isStoreScreen()) {
            storeButton.setVisibility(View.VISIBLE);
            storeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The params are assumed to be an ActionScreenParamsModel whenever
                    // isStoreScreen is true.
                    ActionScreenParamsModel actionScreenParamsModel = (ActionScreenParamsModel) action.getParams();
                    LiquidstoreDetailsActivity_.intent(UserInboxActivity.this).modelId(actionScreenParamsModel.getItem_id()).start();
                }
            });
        } else {
            storeButton.setOnClickListener(null);
            storeButton.setVisibility(View.GONE);
        }
        isDetailsView = true;
        setupInitialViewSwitcher();
        viewSwitcher.showNext();
    }

    /**
     * Builds a new adapter from messagesManager.all() on every call. The empty label is set
     * directly because the observer only reacts to later changes.
     */
    void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(linearLayoutManager);
        list.setHasFixedSize(true);
        list.setLongClickable(false);
        List<NotificationModel> messages = messagesManager.all();
        messageListAdapter = new MessageListAdapter(messages, this);
        list.setAdapter(messageListAdapter);
        setupEmptyVisibility();
    }

    @Override
    public void onBackPressed() {
        // In details view, back returns to the list instead of leaving the activity.
        if (isDetailsView) {
            showMainList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(View view, NotificationModel message) {
        showMessageView(message);
    }
}
