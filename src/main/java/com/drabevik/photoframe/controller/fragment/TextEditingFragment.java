/*
 * Runs the text editor as a dialog over FrameEditingActivity, either empty or filled from an
 * existing TextEntity. The view reports cancel or finish through TextEditingView.Listener. On
 * finish the fragment dismisses itself and passes the rendered Bitmap, the entity and the edit
 * flag to the host if the host implements Listener. onStart sets the dialog window to seven
 * eighths of the screen width.
 */
package com.drabevik.photoframe.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.util.DeviceUtil;
import com.drabevik.photoframe.view.screen.text_editing.TextEditingView;
import com.xiaopo.flying.sticker.TextEntity;

public class TextEditingFragment extends DialogFragment implements TextEditingView.Listener {

    /**
     * Fully qualified class name, used both as the fragment tag and as the argument key for the
     * entity.
     */
    private static final String TAG = TextEditingFragment.class.getName();

    private TextEditingView mTextEditingView;
    private Listener mListener;

    public interface Listener {
        void onAddTextBitmap(Bitmap bitmap, TextEntity textEntity, boolean isEdit);
    }

    /**
     * Opens the editor with no arguments, so onCreateView skips bindView and the editor starts
     * empty.
     */
    public static void show(FragmentManager fragmentManager) {
        TextEditingFragment textEditingFragment = new TextEditingFragment();
        textEditingFragment.show(fragmentManager, TAG);
    }

    /**
     * Stores the entity under TAG so that onCreateView binds it and fills in the editor.
     */
    public static void show(FragmentManager fragmentManager, TextEntity textEntity) {
        TextEditingFragment textEditingFragment = new TextEditingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG, textEntity);
        textEditingFragment.setArguments(bundle);
        textEditingFragment.show(fragmentManager, TAG);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The instanceof check means a host that is not a Listener gets no exception here; it
        // simply never receives results.
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires a FrameEditingActivity host, since the cast throws for any other activity.
        mTextEditingView = ((FrameEditingActivity)getActivity()).getControllerCompositionRoot().getViewMvcFactory().getTextEditingView(container, ((FrameEditingActivity)getActivity()).getControllerCompositionRoot().getAdapterFactory());
        mTextEditingView.registerListener(this);
        if (getArguments() != null) {
            TextEntity textEntity = getArguments().getParcelable(TAG);
            mTextEditingView.bindView(textEntity);
        }
        return mTextEditingView.getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unregistering when no view was ever created.
        if (mTextEditingView != null)
        mTextEditingView.unregisterListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // When getDialog returns null, no resizing happens.
        if (dialog != null) {
            int width = DeviceUtil.getScreenWidth();
            // The dialog takes 7/8 of the screen width. For example, 1080 - 135 = 945 px.
            int dialogWidth = width - (width / 8);
            // Set in onStart, once the dialog has its window; the height wraps the content.
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCancelDialog() {
        dismiss();
    }

    @Override
    public void onDismissDialog(Bitmap bitmap, TextEntity textEntity, boolean isEdit) {
        // The result is delivered after dismiss is requested; mListener is cleared only in
        // onDetach.
        dismiss();
        if (mListener != null) {
            mListener.onAddTextBitmap(bitmap, textEntity, isEdit);
        }
    }

}
