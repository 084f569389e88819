/*
 * Binds a list of notifications to item_notification rows, showing each title as plain text and
 * each body rendered from HTML. The list is null until setData supplies one. A row tap is passed
 * by position to whatever listener is registered.
 */
package com.valtavo.fastestvpnservice.ui.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.model.Notification;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

    private List<Notification> notificationList = null;

    public OnClickListener onClickListener;
    ViewHolder viewHolder;
    public View view;

    /**
     * Stores the given list itself and redraws every row, so a later change to that list shows
     * only after another notify call.
     */
    public void setData(List<Notification> notificationList) {
        this.notificationList = notificationList;
        notifyDataSetChanged();
    }

    @Override
    public NotificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationListAdapter.ViewHolder holder, int position) {
        Notification item = notificationList.get(position);
        holder.tvTitle.setText(item.getTitle());
        // Html.fromHtml turns the stored markup into styled text, so tags in the body appear as
        // formatting rather than raw characters.
        holder.tvDesc.setText(Html.fromHtml(item.getHtml()));
    }

    @Override
    public int getItemCount() {
        // Before setData runs, the list is null, so reporting zero rows keeps onBindViewHolder
        // from ever reading it.
        if(notificationList == null)
            return 0;
        return notificationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            // The listener is read at click time, so it can be set or replaced after rows exist;
            // when none is set, taps do nothing.
            itemView.setOnClickListener(v -> {
                if (NotificationListAdapter.this.onClickListener != null) {
                    NotificationListAdapter.this.onClickListener.onItemClicked(getLayoutPosition());
                }
            });
        }
    }

    public interface OnClickListener {
        void onStarClicked(int position);
        void onItemClicked(int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
