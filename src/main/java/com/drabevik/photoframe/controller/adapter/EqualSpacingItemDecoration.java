package com.drabevik.photoframe.controller.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gives every cell the same gap, in pixels, to its neighbours and to the list edges. In GRID mode
 * the gap is shared out across the columns, so all columns keep the same width.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final int GRID = 2;

    private final int mSpacing;
    private final int mDisplayMode;

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        mSpacing = spacing;
        mDisplayMode = displayMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (mDisplayMode != GRID) {
            outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            column = position % spanCount;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Full-span rows (the list ads) take the whole width, like a one-column row.
            if (!params.isFullSpan()) {
                spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
                column = Math.max(params.getSpanIndex(), 0);
            }
        }
        // With 2 columns and spacing 12: column 0 gets 12 left and 6 right, column 1 gets 6 and 12.
        outRect.left = mSpacing - column * mSpacing / spanCount;
        outRect.right = (column + 1) * mSpacing / spanCount;
        outRect.top = position >= 0 && position < spanCount ? mSpacing : 0;
        outRect.bottom = mSpacing;
    }
}
