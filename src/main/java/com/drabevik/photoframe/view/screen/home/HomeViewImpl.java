/*
 * Builds the home screen from its layout and turns taps on four menu buttons into Listener
 * callbacks sent to every registered listener. The constructor wires the buttons and then starts a
 * banner ad, which needs the view's context to be a HomeActivity. bindSliderImages rebuilds the
 * slider with one cropped slide per URL and can be called again to swap the set.
 */
package com.drabevik.photoframe.view.screen.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.controller.activity.HomeActivity;
import com.drabevik.photoframe.controller.ad.AdmobBannerController;
import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;
import com.worldnew_best_mobile_photo_frame.R;

public class HomeViewImpl extends ObservableBaseViewMvc<HomeView.Listener> implements HomeView {

    private SliderLayout mSliderLayout;
    private AdmobBannerController mAdmobBannerController;

    public HomeViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so the inflated layout becomes this view's root without being
        // added to parent; the caller decides where to attach it.
        setRootView(inflater.inflate(R.layout.activity_home, parent, false));

        mSliderLayout = findViewById(R.id.imageSlider);

        findViewById(R.id.btnFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every registered listener gets the callback; with no listeners the tap has no
                // effect.
                for (Listener listener : getListeners()) {
                    listener.onBrowseFrameMenuClicked();
                }
            }
        });
        findViewById(R.id.btnMyWorks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onMyWorksMenuClicked();
                }
            }
        });
        findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onRateUsMenuClicked();
                }
            }
        });
        findViewById(R.id.btnMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onMoreAppsMenuClicked();
                }
            }
        });

        // The cast throws ClassCastException when the context is not a HomeActivity; any exception
        // here is printed and swallowed, so the screen still builds, only without a banner.
        try {
            mAdmobBannerController = new AdmobBannerController(((HomeActivity)getContext()));
            mAdmobBannerController.setBannerHolder(findViewById(R.id.adHolder));
            mAdmobBannerController.loadBannerAds();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindSliderImages(@NonNull String[] imageUrls) {
        // Clearing first means a second call replaces the slides rather than appending to them; an
        // empty array leaves the slider with no slides.
        mSliderLayout.clearSliderViews();
        for (int i = 0; i < imageUrls.length; i++) {
            DefaultSliderView sliderView = new DefaultSliderView(getContext());
            sliderView.setImageUrl(imageUrls[i]);
            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {
                }
            });
            mSliderLayout.addSliderView(sliderView);
        }
    }

    @Override
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }
}
