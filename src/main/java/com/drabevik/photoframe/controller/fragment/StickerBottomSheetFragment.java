/*
 * Shows a sticker list in a bottom sheet and reports the picked sticker to the host activity.
 * getInstance stores the array in the arguments. onCreateView reads the array back, builds the
 * list view through the activity's factories and registers this fragment for clicks. onViewCreated
 * expands the sheet after the first layout, and each click is forwarded to the host if it
 * implements Listener, after which the sheet closes.
 */
package com.drabevik.photoframe.controller.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.screen.browse_sticker.BrowseStickerView;

import java.util.Arrays;

public class StickerBottomSheetFragment extends BottomSheetDialogFragment
        implements BrowseStickerView.Listener {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private BrowseStickerView mBrowseStickerView;
    private Listener mListener;
    private Sticker[] mStickers;

    @Override
    public void onStickerItemClicked(Sticker sticker, int position) {
        // If the host does not implement Listener, mListener is null and the click only closes the
        // sheet.
        if (mListener != null)
            mListener.onStickerItemClicked(sticker, position);
        // The sheet closes after every click, whether or not a listener received it.
        this.dismiss();
    }

    public interface Listener {
        void onStickerItemClicked(Sticker sticker, int position);
    }

    /**
     * Use this rather than the constructor so the stickers are kept in the arguments and survive
     * recreation; the key must match the one read in onCreateView.
     */
    public static StickerBottomSheetFragment getInstance(Sticker[] stickers) {
        StickerBottomSheetFragment stickerBottomSheetFragment = new StickerBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("_key_stickers_", stickers);
        stickerBottomSheetFragment.setArguments(bundle);
        return stickerBottomSheetFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that is not a Listener throws ClassCastException here; it is caught, so the
            // sheet still opens with mListener left null.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Casts the host to FrameEditingActivity to reach its composition root, so any other host
        // throws ClassCastException.
        mBrowseStickerView = ((FrameEditingActivity)getActivity()).getControllerCompositionRoot().getViewMvcFactory().getBrowseStickerView(container, ((FrameEditingActivity)getActivity()).getControllerCompositionRoot().getAdapterFactory());
        Bundle bundle = getArguments();
        // With no arguments, mStickers stays null and null is passed to bindStickers.
        // After process death the unparcelled array is a Parcelable[], so it is copied into a
        // Sticker[] rather than cast.
        if (bundle != null) {
            Parcelable[] stickers = bundle.getParcelableArray("_key_stickers_");
            mStickers = Arrays.copyOf(stickers, stickers.length, Sticker[].class);
        }
        mBrowseStickerView.bindStickers(mStickers);
        mBrowseStickerView.registerListener(this);
        return mBrowseStickerView.getRootView();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expand the sheet fully once the first layout pass is done
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the expansion run once rather than on every
                // later layout pass; below API 16 only removeGlobalOnLayoutListener exists.
                if (Build.VERSION.SDK_INT < 16) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // BottomSheetDialogFragment creates a BottomSheetDialog, and the sheet container
                // is found by the Material library's design_bottom_sheet id.
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops clicks reaching this fragment once its view is gone; the next
        // onCreateView builds and registers a fresh view.
        mBrowseStickerView.unregisterListener(this);
        mBrowseStickerView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment cannot call back into the old activity.
        mListener = null;
    }
}
