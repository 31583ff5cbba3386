/*
 * Shows a finished image and turns taps on four share buttons and a delete button into Listener
 * callbacks. The share buttons differ only in the string they pass to onImageShare: three pass a
 * fixed app package name, and the generic share button passes "all", which listeners must tell
 * apart from a package name. The constructor also fills a small native ad into the container.
 * bindImage loads the image file and decides whether deletion is offered.
 */
package com.drabevik.photoframe.view.screen.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.drabevik.photoframe.controller.ad.AdmobNativeAdController;
import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.squareup.picasso.Picasso;
import com.worldnew_best_mobile_photo_frame.R;

import java.io.File;

public class ShareViewImpl extends ObservableBaseViewMvc<ShareView.Listener> implements ShareView {

    private ImageView preview;

    public ShareViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent) {
        setRootView(inflater.inflate(R.layout.activity_share, parent, false));

        preview = findViewById(R.id.preview);

        findViewById(R.id.btnFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onImageShare("com.facebook.katana");
                }
            }
        });
        findViewById(R.id.btnInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onImageShare("com.instagram.android");
                }
            }
        });
        findViewById(R.id.btnWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onImageShare("com.whatsapp");
                }
            }
        });
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onImageShare("all");
                }
            }
        });

        AdmobNativeAdController.getInstance().populateAdmobNativeAd(getContext(), findViewById(R.id.container), AdmobNativeAdController.TYPE_SMALL_TEMPLATE_3);
    }

    @Override
    public void bindImage(String imageLocation, boolean showDelete) {
        Picasso.get()
                .load(new File(imageLocation))
                .placeholder(R.drawable.placeholder)
                .into(preview);

        // The delete listener is set again on each bind so it captures the current imageLocation;
        // when showDelete is false it is cleared to null and the button is hidden, so a tap cannot
        // report an earlier path.
        findViewById(R.id.btnDelete).setOnClickListener(!showDelete ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onImageDeleteMenuClicked(imageLocation);
                }
            }
        });
        // The delete button and the spacing view are shown or hidden together: with showDelete
        // true both become VISIBLE, otherwise both are GONE.
        findViewById(R.id.btnDelete).setVisibility(showDelete ? View.VISIBLE : View.GONE);
        findViewById(R.id.spacing).setVisibility(!showDelete ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
    }
}
