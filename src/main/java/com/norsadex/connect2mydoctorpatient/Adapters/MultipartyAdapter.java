/*
 * Lays out a video call grid in a RecyclerView, where item 0 holds the local publisher's video
 * view and each later item holds one subscriber's view, taken from the list at index position
 * minus one. Callers set the publisher, the subscriber list and the listener; the adapter keeps
 * the references it is given and never notifies itself of changes. Binding a subscriber tile
 * installs a video listener that forwards video on and off events, and tapping a subscriber tile
 * hands that subscriber to the listener.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.databinding.LayoutSingleSubscriberViewBinding;
import com.opentok.android.Publisher;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.util.List;

public class MultipartyAdapter extends RecyclerView.Adapter<MultipartyAdapter.MultipartyViewHolder> {

    /**
     * Held by reference from the caller; while it is null the grid shows only the publisher tile.
     */
    private List<Subscriber> subscribers;
    private Publisher publisher;
    private LayoutInflater layoutInflater;
    /**
     * Optional receiver of tile taps and of subscriber video state changes; every call site checks
     * it for null, so it may stay unset.
     */
    public SubscriberViewCickListener subscriberViewCickListener;

    public void setSubscriberViewCickListener(SubscriberViewCickListener subscriberViewCickListener) {
        this.subscriberViewCickListener = subscriberViewCickListener;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public void setSubscribers(List<Subscriber> subscribers) {
        this.subscribers = subscribers;
    }



    @NonNull
    @Override
    public MultipartyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for later tiles.
        if(layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
            LayoutSingleSubscriberViewBinding view = LayoutSingleSubscriberViewBinding.inflate(layoutInflater,parent,false);
            return new MultipartyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultipartyViewHolder holder, int position) {
        // Position 0 shows the local publisher, the rest show subscribers
        if(position==0) {
            // A video view can have only one parent, so it is detached from whichever container
            // currently holds it before being added.
            holder.subscriberViewBinding.view.removeAllViews();
            detachFromParent(publisher.getView());
            holder.subscriberViewBinding.view.addView(publisher.getView());
        } else {
            // Each rebind sets a new video listener on this subscriber, replacing the earlier one;
            // only the disabled and enabled events are forwarded, and the other three are ignored.
            subscribers.get(position-1).setVideoListener(new SubscriberKit.VideoListener() {
                @Override
                public void onVideoDataReceived(SubscriberKit subscriberKit) {

                }

                @Override
                public void onVideoDisableWarning(SubscriberKit subscriberKit) {

                }

                @Override
                public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {

                }

                @Override
                public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
                    if(subscriberViewCickListener != null) {
                        subscriberViewCickListener.videoOffListerner(subscriberKit);
                    }
                }

                @Override
                public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
                    if(subscriberViewCickListener != null) {
                        subscriberViewCickListener.videoOnListerner(subscriberKit);
                    }
                }
            });
            // The recycled tile is cleared before this subscriber's view is added.
            holder.subscriberViewBinding.view.removeAllViews();
            detachFromParent(subscribers.get(position-1).getView());
            holder.subscriberViewBinding.view.addView(subscribers.get(position-1).getView());
        }


        holder.subscriberViewBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the publisher tile are ignored. For a subscriber tile, its view is
                // removed from the tile before the listener gets the subscriber, so the listener
                // can place that view in another container.
                if(position != 0 && subscriberViewCickListener != null) {
                    holder.subscriberViewBinding.view.removeView(subscribers.get(position-1).getView());
                    subscriberViewCickListener.subscriberClicked(subscribers.get(position-1));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Count is the publisher tile plus one per subscriber; for example, three subscribers give
        // 4 items, and no list gives 1.
        return subscribers != null ? 1+subscribers.size() : 1;
    }

    /**
     * addView needs a view without a parent, so the view is removed from its current ViewGroup
     * first.
     */
    private static void detachFromParent(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }


    /**
     * Holds the binding for one tile; the binding's container named view receives the video view.
     */
    static class MultipartyViewHolder extends RecyclerView.ViewHolder {

        LayoutSingleSubscriberViewBinding subscriberViewBinding;
        public MultipartyViewHolder(LayoutSingleSubscriberViewBinding view) {
            super(view.getRoot());
            this.subscriberViewBinding = view;
        }
    }

    public interface SubscriberViewCickListener {
        public void subscriberClicked(Subscriber otSubscriber);
        public void videoOffListerner(SubscriberKit subscriberKit);
        public void videoOnListerner(SubscriberKit subscriberKit);
    }
}
