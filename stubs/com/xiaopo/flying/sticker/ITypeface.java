// Small working replacement for the app's text addition to the sticker library: a font that can
// be passed in a Parcel and resolved to a Typeface.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;

public interface ITypeface extends Parcelable {
    Typeface getTypeface(Context context);
}
