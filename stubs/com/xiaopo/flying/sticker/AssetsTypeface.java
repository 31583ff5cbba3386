// Small working replacement for the app's text addition to the sticker library: a font file in
// the app's assets, given by its asset path.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

public class AssetsTypeface implements ITypeface {
    private final String assetPath;

    public AssetsTypeface(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetPath);
    }

    public static final Parcelable.Creator<AssetsTypeface> CREATOR = new Parcelable.Creator<AssetsTypeface>() {
        @Override
        public AssetsTypeface createFromParcel(Parcel source) {
            return new AssetsTypeface(source.readString());
        }

        @Override
        public AssetsTypeface[] newArray(int size) {
            return new AssetsTypeface[size];
        }
    };
}
