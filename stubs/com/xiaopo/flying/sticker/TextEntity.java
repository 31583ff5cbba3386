// Small working replacement for the app's text addition to the sticker library: the settings of
// a text sticker (text, colour, size in sp, Typeface style, font).
package com.xiaopo.flying.sticker;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Written to a Parcel as text, colour, size, style and then the font, and read back in that order.
 * A null font is written and read back as null, as in the default from getDefaultTextSticker:
 * empty black text at 24 in normal style.
 */
public class TextEntity implements Parcelable {
    private String text;
    private int textColor;
    private int textSize;
    private int style;
    private ITypeface typeface;

    public TextEntity(String text, int textColor, int textSize, int style, ITypeface typeface) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.style = style;
        this.typeface = typeface;
    }

    public static TextEntity getDefaultTextSticker() {
        return new TextEntity("", Color.BLACK, 24, Typeface.NORMAL, null);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public ITypeface getTypeface() {
        return typeface;
    }

    public void setTypeface(ITypeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(textColor);
        dest.writeInt(textSize);
        dest.writeInt(style);
        dest.writeParcelable(typeface, flags);
    }

    public static final Parcelable.Creator<TextEntity> CREATOR = new Parcelable.Creator<TextEntity>() {
        @Override
        public TextEntity createFromParcel(Parcel source) {
            return new TextEntity(source.readString(), source.readInt(), source.readInt(), source.readInt(),
                    (ITypeface) source.readParcelable(ITypeface.class.getClassLoader()));
        }

        @Override
        public TextEntity[] newArray(int size) {
            return new TextEntity[size];
        }
    };
}
