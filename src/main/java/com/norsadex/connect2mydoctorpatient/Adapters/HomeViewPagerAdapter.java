/*
 * Supplies pages for a ViewPager home slider, building one card per HomeSliderModel with a title,
 * a description and a button label. Each card takes one of three looks. A consultation card has a
 * network-loaded doctor photo and a shaking click area. A booking card has the same photo and a
 * "Book Now" button. A plain card has a local drawable. The page's view is itself the key that
 * ViewPager tracks, every page is rebuilt when the data set changes, and taps on a card's click
 * layout go to an optional listener with that page's model.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.norsadex.connect2mydoctorpatient.CircularNetworkImageView;
import com.norsadex.connect2mydoctorpatient.CustomVolleyRequest;
import com.norsadex.connect2mydoctorpatient.Models.HomeSliderModel;
import com.norsadex.connect2mydoctorpatient.R;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
    /**
     * Used for inflation and animation, and for the application context handed to the shared
     * Volley request helper.
     */
    Context context;
    /**
     * Loaded once in the constructor and shared by every consultation page that starts it.
     */
    Animation animShake;
    LayoutInflater mLayoutInflater;
    List<HomeSliderModel> homeSliderModels;
    OnHomeViewPagerAdapterClickListener onHomeViewPagerAdapterClickListener;


    public HomeViewPagerAdapter(Context context) {
        this.context = context;
        animShake = AnimationUtils.loadAnimation(context, R.anim.shake);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setHomeSliderModels(List<HomeSliderModel> homeSliderModels) {
        this.homeSliderModels = homeSliderModels;
    }

    public void setOnHomeViewPagerAdapterClickListener(OnHomeViewPagerAdapterClickListener onHomeViewPagerAdapterClickListener) {
        this.onHomeViewPagerAdapterClickListener = onHomeViewPagerAdapterClickListener;
    }

    @Override
    public int getCount() {
        return homeSliderModels == null ? 0 : homeSliderModels.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Valid because instantiateItem returns the inflated view itself as the page key.
        return v == obj;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes ViewPager destroy and re-instantiate all pages after
        // notifyDataSetChanged, so new slider data replaces the old cards.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        Log.e("instantiateItem: ", position + " position");
        // Indexes the list directly, since ViewPager only asks for positions below getCount.
        final HomeSliderModel homeSliderModel = homeSliderModels.get(position);

        View view = null;
        view = mLayoutInflater.inflate(R.layout.item_card_wizard_light, container, false);

        view.clearAnimation();
        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView description = (TextView) view.findViewById(R.id.description);
        final ImageView image = (ImageView) view.findViewById(R.id.image);
        CircularNetworkImageView drImage = (CircularNetworkImageView) view.findViewById(R.id.dr_image);
        TextView btnNext = (TextView) view.findViewById(R.id.btn_next);


        title.setText(homeSliderModel.getTitle());
        description.setText(homeSliderModel.getDescription());
        // Button text defaults to the title; the booking branch overrides it.
        btnNext.setText(homeSliderModel.getTitle());
        view.clearAnimation();


        // When both flags are set, the consultation look wins because it is tested first.
        if (homeSliderModel.isConsultationSlider()) {
            image.setVisibility(View.GONE);
            // Only a non-null, non-empty URL is fetched; otherwise the placeholder drawable is
            // shown directly.
            if (homeSliderModel.getImageUrl() != null && !homeSliderModel.getImageUrl().equals("")) {
                try {

                    ImageLoader imageLoader = CustomVolleyRequest.getInstance(context.getApplicationContext()).getImageLoader();
                    // The placeholder serves both while the image loads and when loading fails.
                    imageLoader.get(homeSliderModel.getImageUrl(), ImageLoader.getImageListener(drImage, R.drawable.ic_person_placeholde, R.drawable.ic_person_placeholde));
                    drImage.setImageUrl(homeSliderModel.getImageUrl(), imageLoader);
                    drImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                drImage.setImageResource(R.drawable.ic_person_placeholde);
                drImage.setVisibility(View.VISIBLE);
            }

            view.clearAnimation();
            // Only consultation cards start the shake animation on this view.
            View clickView = view.findViewById(R.id.cv_click);
            clickView.startAnimation(animShake);
        } else if (homeSliderModel.isBookingFlag()) {
            image.setVisibility(View.GONE);
            if (homeSliderModel.getImageUrl() != null && !homeSliderModel.getImageUrl().equals("")) {
                try {

                    ImageLoader imageLoader = CustomVolleyRequest.getInstance(context.getApplicationContext()).getImageLoader();
                    imageLoader.get(homeSliderModel.getImageUrl(), ImageLoader.getImageListener(drImage, R.drawable.ic_person_placeholde, R.drawable.ic_person_placeholde));

                    drImage.setImageUrl(homeSliderModel.getImageUrl(), imageLoader);
                    drImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                drImage.setImageResource(R.drawable.ic_person_placeholde);
                drImage.setVisibility(View.VISIBLE);
            }
            btnNext.setText("Book Now");
        } else {
            view.clearAnimation();
            // getImage is used as a local drawable resource id for cards without a network photo.
            image.setImageResource(homeSliderModel.getImage());
        }


        LinearLayout l1 = (LinearLayout) view.findViewById(R.id.ly_click);
        // The position and model are captured per page, so each page reports its own model.
        l1.setOnClickListener(v -> {
            Log.i("TAG", "This page was clicked: " + position);
            if (onHomeViewPagerAdapterClickListener != null) {
                onHomeViewPagerAdapterClickListener.sliderItemClicked(homeSliderModel);
            }
        });


        // ViewPager requires instantiateItem to add the page to the container itself.
        container.addView(view);

        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Mirrors instantiateItem: the key object is the page view, so it is removed directly.
        container.removeView((View) obj);
    }


    public interface OnHomeViewPagerAdapterClickListener {
        public void sliderItemClicked(HomeSliderModel homeSliderModel);
    }
}
