// Plain stand-in for the native ad template view: there is no ad service here, so it shows a
// plain box with the native ad's label on the style's background.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    private TextView label;

    public TemplateView(Context context) {
        super(context);
    }

    // Every template type shows the same plain box here.
    public void setTemplateView(int templateType) {
    }

    public void populateView() {
        removeAllViews();
        label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        if (label == null) {
            populateView();
        }
        label.setText(nativeAd.getHeadline());
    }
}
