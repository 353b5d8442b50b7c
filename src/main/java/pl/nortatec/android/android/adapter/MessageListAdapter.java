/*
 * Binds a list of notification models to message views in a RecyclerView and reports taps with the
 * tapped view and its model. The list passed to the constructor is kept, not copied, so changes to
 * it show in the adapter once the RecyclerView is notified.
 */
package pl.nortatec.android.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.nortatec.android.android.ui.view.MessageView;
import pl.nortatec.android.android.ui.view.MessageView_;
import pl.nortatec.android.connection.model.NotificationModel;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {

    private final IOnItemClickListener listener;
    private final List<NotificationModel> data;

    public interface IOnItemClickListener {
        void onItemClick(View view, NotificationModel notificationModel);
    }

    public MessageListAdapter(List<NotificationModel> data, IOnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(MessageView_.build(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        NotificationModel model = data.get(position);
        holder.view.setupView(model);
        // The position is fixed at bind time and the model is read again at click time; a null
        // listener throws NullPointerException on tap.
        holder.view.setOnClickListener((v) -> listener.onItemClick(holder.view, data.get(position)));
        // Each bind sets full-width, wrap-height params, so the view fills the row whatever params
        // it was built with.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.view.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MessageHolder extends RecyclerView.ViewHolder {

        MessageView view;

        public MessageHolder(MessageView view) {
            super(view);
            this.view = view;
        }
    }
}
