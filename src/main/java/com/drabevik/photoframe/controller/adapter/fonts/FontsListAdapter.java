/*
 * Supplies typeface rows to a BaseAdapter-driven widget such as a ListView or Spinner, drawing
 * each row's preview label in that row's typeface. Row views are reused through a holder stored as
 * the view tag, so inflation and view lookup happen only for new rows.
 */
package com.drabevik.photoframe.controller.adapter.fonts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.worldnew_best_mobile_photo_frame.R;
import com.xiaopo.flying.sticker.ITypeface;

import java.util.List;

public class FontsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ITypeface> mITypefaces;

    public FontsListAdapter(Context context, List<ITypeface> typefaces) {
        mContext = context;
        mITypefaces = typefaces;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget has no position to pass to getItem or
        // getView.
        return mITypefaces == null ? 0: mITypefaces.size();
    }

    @Override
    public Object getItem(int i) {
        return mITypefaces.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, set in this branch when it was
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_font, viewGroup, false);
            holder = new ViewHolder();
            holder.labelFontPreview = convertView.findViewById(R.id.labelFontPreview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ITypeface iTypeface = (ITypeface) getItem(i);

        // Only the typeface is applied; the label keeps the text given by the item layout.
        holder.labelFontPreview.setTypeface(iTypeface.getTypeface(mContext));
        return convertView;
    }

    static class ViewHolder {
        private TextView labelFontPreview;
    }
}
