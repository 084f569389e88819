/*
 * Shows servers in row_fav_server rows, each with a name, a flag image that Picasso loads from a
 * URL, and a star that reflects favourite state. One OnClickListener receives two kinds of tap,
 * both with the layout position: a row tap calls onItemClicked and a star tap calls onStarClicked.
 * getSelectedItem turns a position back into a Server, and getPositionByObject does the reverse.
 */
package com.valtavo.fastestvpnservice.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.model.Server;

import java.util.List;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ViewHolder> {

    private List<Server> serverList = null;

    public OnClickListener onClickListener;
    ViewHolder viewHolder;
    public View view;

    public ServerListAdapter(List<Server> serverList) {
        this.serverList = serverList;
    }

    @Override
    public ServerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_fav_server, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ServerListAdapter.ViewHolder holder, int position) {
        Server item = serverList.get(position);

        holder.title.setText(item.getName());

        // Picasso is asked to load only a non-null, non-empty flag URL; the load runs
        // asynchronously and fills the image when it arrives.
        if (item.getFlag() != null && ! item.getFlag().equals("")) {
            Picasso.get().load(item.getFlag()).into(holder.ivCountry);
        }

        // The star icon is set in both branches, so a recycled row never keeps the previous
        // server's star state.
        if (item.getIsFavourited()) {
            holder.ivStar.setImageResource(R.drawable.ic_star_selected);
        } else {
            holder.ivStar.setImageResource(R.drawable.ic_star_unslected);
        }
    }

    @Override
    public int getItemCount() {
        // serverList must be non-null, because the constructor value is used here without a check.
        return serverList.size();
    }

    public Server getSelectedItem(int idx) {
        return serverList.get(idx);
    }

    /**
     * indexOf matches on Server.equals and returns -1 when the server is not in the list.
     */
    public int getPositionByObject(Server item) {
        return serverList.indexOf(item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView ivCountry;
        public ImageView ivStar;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.vpn_name);
            ivCountry = itemView.findViewById(R.id.country_image);
            ivStar = itemView.findViewById(R.id.star);

            itemView.setOnClickListener(v -> {
                if (ServerListAdapter.this.onClickListener != null) {
                    ServerListAdapter.this.onClickListener.onItemClicked(getLayoutPosition());
                }
            });

            // The star has its own listener, so a tap on it calls onStarClicked and does not also
            // fire the row's onItemClicked.
            ivStar.setOnClickListener(v -> {
                if (ServerListAdapter.this.onClickListener != null) {
                    ServerListAdapter.this.onClickListener.onStarClicked(getLayoutPosition());
                }
            });
        }
    }

    public interface OnClickListener {
        void onStarClicked(int position);
        void onItemClicked(int position);
    }

    public void setOnClickListner(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
