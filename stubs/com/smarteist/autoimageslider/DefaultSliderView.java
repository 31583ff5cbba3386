// Small working replacement for the image slider's DefaultSliderView: an ImageView whose image
// the app's Universal Image Loader loads from the slide's URL.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DefaultSliderView extends SliderView {
    private ImageView imageView;

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(scaleType);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSliderClickListener != null) {
                        onSliderClickListener.onSliderClick(DefaultSliderView.this);
                    }
                }
            });
            if (imageUrl != null) {
                ImageLoader.getInstance().displayImage(imageUrl, imageView);
            }
        }
        return imageView;
    }
}
