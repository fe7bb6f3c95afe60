/*
 * Wraps another RecyclerView adapter and splices banner ads into its list: positions here map to
 * the wrapped adapter's by skipping ad slots, and every change the wrapped adapter reports becomes
 * a full refresh here. Ads are built and loaded when their holder is created and need no binding;
 * Builder is the only way to create the adapter.
 */
package com.solmedor.saver;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Shows every item of the wrapped adapter, bound by it at its own positions, with an ad item after
 * every AD_INTERVAL items.
 */
public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int AD_INTERVAL = 4;
    /**
     * Must differ from every view type the wrapped adapter returns, or its rows would be created
     * as ads.
     */
    private static final int TYPE_AD = Integer.MAX_VALUE;

    private final String placementId;
    private final RecyclerView.Adapter wrapped;

    private FBNativeAdAdapter(String placementId, RecyclerView.Adapter wrapped) {
        this.placementId = placementId;
        this.wrapped = wrapped;
        // Any change in the wrapped list shifts where the ads fall, so each is passed on as a full
        // data set change instead of a mapped range.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isAd(int position) {
        // With AD_INTERVAL 4, positions 4, 9, 14 and so on are ads: every fifth slot.
        return (position + 1) % (AD_INTERVAL + 1) == 0;
    }

    /**
     * The wrapped adapter's position for a position of this one that holds no ad.
     */
    private int wrappedPosition(int position) {
        // Subtracts the ads placed before the position: 6 has one ad (at 4) before it, so it maps
        // to 5; position 3 maps to 3.
        return position - position / (AD_INTERVAL + 1);
    }

    @Override
    public int getItemCount() {
        // One ad per full group of AD_INTERVAL items: 8 items give 10 positions with ads at 4 and
        // 9; 3 items give no ad.
        return wrapped.getItemCount() + wrapped.getItemCount() / AD_INTERVAL;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : wrapped.getItemViewType(wrappedPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            AdView adView = new AdView(parent.getContext(), placementId, AdSize.BANNER_320_50);
            adView.loadAd();
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows are left as they are, since their ad was loaded when the holder was made.
        if (!isAd(position)) {
            wrapped.onBindViewHolder(holder, wrappedPosition(position));
        }
    }

    public static class Builder {
        private final String placementId;
        private final RecyclerView.Adapter wrapped;

        private Builder(String placementId, RecyclerView.Adapter wrapped) {
            this.placementId = placementId;
            this.wrapped = wrapped;
        }

        public static Builder with(String placementId, RecyclerView.Adapter wrapped) {
            return new Builder(placementId, wrapped);
        }

        public FBNativeAdAdapter build() {
            return new FBNativeAdAdapter(placementId, wrapped);
        }
    }
}
