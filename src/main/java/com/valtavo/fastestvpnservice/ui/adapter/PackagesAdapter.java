/*
 * Lists Google Play Billing SkuDetails as purchasable packages, each row showing title,
 * description and price with a subscribe button. The list is fixed when the adapter is built. A
 * tap on the button reports the row position to the registered OnPackageItemClickListener, and the
 * caller maps that position back to the SkuDetails it supplied.
 */
package com.valtavo.fastestvpnservice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.valtavo.fastestvpnservice.R;

import java.util.List;

public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.ViewHolder> {
    private List<SkuDetails> packageList = null;
    public View view;
    private OnPackageItemClickListener onPackageItemClickListener;

    /**
     * The list must not be null, because getItemCount calls size on it with no check.
     */
    public PackagesAdapter(Context context, List<SkuDetails> packageList) {
        this.packageList = packageList;
    }

    @Override
    public PackagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackagesAdapter.ViewHolder holder, int position) {
        SkuDetails item = packageList.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDesc.setText(item.getDescription());
        // getPrice returns the price already formatted with its currency by Play Billing, so it is
        // shown as is.
        holder.tvPrice.setText(item.getPrice());
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    public void setOnPackageItemClickListener(OnPackageItemClickListener onPackageItemClickListener) {
        this.onPackageItemClickListener = onPackageItemClickListener;
    }

    public interface OnPackageItemClickListener {
        void onPackageItemClick(int positon);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
        TextView tvPrice;
        Button bSubscribe;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvPrice = view.findViewById(R.id.tvPrice);
            bSubscribe = view.findViewById(R.id.bSubscribe);
            // Only the subscribe button is wired, so taps elsewhere on the row do nothing. The
            // position comes from getLayoutPosition, and with no listener set the tap is ignored.
            bSubscribe.setOnClickListener(v -> {
                if(onPackageItemClickListener!=null) {
                    onPackageItemClickListener.onPackageItemClick(getLayoutPosition());
                }
            });
        }
    }
}
