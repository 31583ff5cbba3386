/*
 * Edits one text sticker inside a dialog layout, keeping a TextEntity and an EditText preview in
 * step. bindView supplies the entity to edit, or creates a default one when given null. After
 * that, each control (typing, the color picker, the size and style dialog, the font list) writes
 * its change both to the entity and to the field. Done hides the cursor, draws the field into a
 * bitmap and hands the bitmap, the entity and a flag to every listener; Cancel only notifies them.
 * The color, size, style and font handlers use mTextEntity directly, so bindView or a first
 * keystroke must have set it before they run.
 */
package com.drabevik.photoframe.view.screen.text_editing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.drabevik.photoframe.controller.adapter.fonts.FontsAdapterImpl;
import com.drabevik.photoframe.controller.adapter.fonts.FontsListAdapter;
import com.drabevik.photoframe.controller.common.AdapterFactory;
import com.drabevik.photoframe.controller.common.ViewMvcFactory;
import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.worldnew_best_mobile_photo_frame.R;
import com.xiaopo.flying.sticker.AssetsTypeface;
import com.xiaopo.flying.sticker.ITypeface;
import com.xiaopo.flying.sticker.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the font adapter's listener, and the font list dialog below calls the same
 * onFontIdSelected callback directly.
 */
public class TextEditingViewImpl extends ObservableBaseViewMvc<TextEditingView.Listener>
        implements TextEditingView, FontsAdapterImpl.Listener {
    private EditText mEditText;
    private TextEntity mTextEntity;
    private int mCurrentTextColor;
    private int mCurrentTextSize;
    /**
     * Pending size from the slider; it becomes mCurrentTextSize only when the size dialog's OK is
     * pressed.
     */
    private int mTempTextSize;
    /**
     * One of the Typeface style constants, rebuilt from the two checkbox flags by
     * setTypeFaceStyle.
     */
    private int mTypeFaceStyle;
    private ITypeface mTypeface;
    /**
     * The checkbox flags live here so that the size dialog, which is inflated anew on every open,
     * shows the last choice.
     */
    private boolean italicChecked;
    private boolean boldChecked;
    /**
     * True while the entity is a freshly created default; Done sends the negation, so listeners
     * see true only after bindView received an existing sticker.
     */
    private boolean defaultTextSticker = true;

    public TextEditingViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent,
                               @NonNull AdapterFactory adapterFactory,
                               @NonNull ViewMvcFactory viewMvcFactory) {

        // attachToRoot is false because this object owns the view and the host decides where to
        // add it.
        setRootView(inflater.inflate(R.layout.dialog_text_editing, parent, false));

        mCurrentTextColor = Color.BLACK;
        // Both size fields start at the same resource value in sp, so an OK with no slide keeps
        // this size.
        mCurrentTextSize = mTempTextSize = getContext().getResources().
                getInteger(R.integer.default_text_size_for_sticker_text);
        mTypeFaceStyle = Typeface.NORMAL;
        mTypeface = null;
        italicChecked = false;
        boldChecked = false;


        mEditText = findViewById(R.id.editText);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCurrentTextSize);
        mEditText.setTextColor(mCurrentTextColor);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before bindView has run gets a default entity, so the text is never
                // written to null.
                if (mTextEntity == null) {
                    mTextEntity = TextEntity.getDefaultTextSticker();
                }
                mTextEntity.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        View btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Listener listener : getListeners()) {
                    listener.onCancelDialog();
                }
            }
        });

        View btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor is hidden first so the caret does not appear in the captured bitmap.
                mEditText.setCursorVisible(false);
                Bitmap screenShot = getScreenshot(mEditText);
                for (Listener listener : getListeners()) {
                    listener.onDismissDialog(screenShot, mTextEntity, !defaultTextSticker);
                }
            }
        });
        View btnColor = findViewById(R.id.btnColor);
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initialColor opens the wheel at the colour the field currently shows; Cancel
                // leaves every field unchanged.
                ColorPickerDialogBuilder.with(getContext(),
                        R.style.ColorPickerDialogTheme)
                        .setTitle(getContext().getResources().getString(R.string.label_choose_color))
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .showAlphaSlider(false)
                        .initialColor(mCurrentTextColor)
                        .density(12)
                        .setPositiveButton(getContext().getResources().getString(R.string.label_ok), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The color goes to the sticker and the field at once.
                                mCurrentTextColor = selectedColor;
                                mTextEntity.setTextColor(mCurrentTextColor);
                                mEditText.setTextColor(mCurrentTextColor);
                            }
                        })
                        .setNegativeButton(getContext().getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }

        });



        View btnSize = findViewById(R.id.btnSize);
        btnSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder((getContext()));
                builder.setView(getTextSizeCustomView());
                builder.setCancelable(true);
                builder.setTitle(getContext().getResources().getString(R.string.label_text_size));
                builder.setPositiveButton(getContext().getResources().getString(R.string.label_ok)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only here does the pending slider value take effect, on both the
                                // entity and the field, in sp.
                                mCurrentTextSize = mTempTextSize;
                                mTextEntity.setTextSize(mCurrentTextSize);
                                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCurrentTextSize);
                                // The checkboxes change only the entity's style, so the typeface
                                // is reapplied with that style; without this the field would not
                                // show new bold or italic until a font was picked.
                                if (mTypeface != null) {
                                    mEditText.setTypeface(mTypeface.getTypeface(getContext()), mTextEntity.getStyle());
                                } else {
                                    mEditText.setTypeface(null, mTextEntity.getStyle());
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // The button exists only after show() has run, so this lookup must follow it.
                final Button okBT = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                okBT.setTextColor(getContext().getResources().
                        getColor(R.color.colorSecondary));
            }
        });

        View btnFont = findViewById(R.id.btnFont);
        btnFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from assets on each click, and the same list object backs
                // both the adapter and the index lookup.
                final List<ITypeface> iTypefaces = getFontList();
                AlertDialog.Builder builder = new AlertDialog.Builder((getContext()));
                builder.setTitle(getContext().getResources().getString(R.string.label_text_font));
                builder.setAdapter(new FontsListAdapter(getContext(), iTypefaces), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the clicked row's position in iTypefaces, because the adapter
                        // was built from this list.
                        onFontIdSelected(iTypefaces.get(which));
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    public void bindView(TextEntity textEntity) {
        if (textEntity != null) {
            // Edit the current text sticker
            mTextEntity = textEntity;
            defaultTextSticker = false;
        } else {
            // Add new text sticker
            mTextEntity = TextEntity.getDefaultTextSticker();
            defaultTextSticker = true;
        }

        // Both size fields are reset so a pending value from an earlier sticker cannot leak into
        // this one.
        mCurrentTextSize = mTempTextSize = mTextEntity.getTextSize();
        mCurrentTextColor = mTextEntity.getTextColor();
        mTypeFaceStyle = mTextEntity.getStyle();
        mTypeface = mTextEntity.getTypeface();
        // The flags are cleared before deriving them; NORMAL or any other style leaves both
        // unchecked.
        italicChecked = false;
        boldChecked = false;

        // Derive the bold/italic checkbox states from the sticker's style
        if (mTypeFaceStyle == Typeface.BOLD_ITALIC) {
            italicChecked = true;
            boldChecked = true;
        } else if (mTypeFaceStyle == Typeface.BOLD) {
            boldChecked = true;
        } else if (mTypeFaceStyle == Typeface.ITALIC) {
            italicChecked = true;
        }

        // setText fires the watcher, which writes the same text back into mTextEntity.
        mEditText.setText(mTextEntity.getText());
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextEntity.getTextSize());
        if (mTextEntity.getTypeface() == null) {
            mEditText.setTypeface(null, mTextEntity.getStyle());
        } else {
            mEditText.setTypeface(mTextEntity.getTypeface().getTypeface(getContext()), mTextEntity.getStyle());
        }
        mEditText.setTextColor(mTextEntity.getTextColor());
        // Re-enabled because Done turned the cursor off when this view was last used.
        mEditText.setCursorVisible(true);
    }

    private List<ITypeface> getFontList()
    {
        // Collects one AssetsTypeface per file in the font asset folder, with the path built as
        // folder plus "/" plus file name. Any Throwable, including a null listing, ends the loop,
        // and the method returns whatever was collected so far, possibly an empty list.
        String[] fontPaths=null;

        List<ITypeface> typeFaces = new ArrayList<>();
        try {
            String[] fontFiles=getContext().getAssets().list(getContext().getResources().getString(R.string.assets_font_folder));

            fontPaths =new String[fontFiles.length];
            for(int i = 0 ; i <fontFiles.length;i++) {
                fontPaths[i] = getContext().getResources().getString(R.string.assets_font_folder) + "/" + fontFiles[i];
                typeFaces.add(new AssetsTypeface(fontPaths[i]));
            }
        }
        catch (Throwable ex){

        }

        return typeFaces;
    }

    @Override
    public void onFontIdSelected(ITypeface typeface) {
        // The current mTypeFaceStyle is used, so bold or italic chosen earlier is kept on the new
        // font.
        mTypeface = typeface;
        mTextEntity.setTypeface(typeface);
        mEditText.setTypeface(typeface.getTypeface(getContext()), mTypeFaceStyle);
    }

    /**
     * Renders the view at its current laid-out size. The background is drawn first, or plain white
     * when there is none, so that transparent areas come out white. A view with zero width or
     * height makes createBitmap throw, so this must run after layout.
     */
    private Bitmap getScreenshot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable viewBackground = v.getBackground();
        if (viewBackground != null) {
            viewBackground.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return b;
    }

    private View getTextSizeCustomView() {
        // Inflated without a parent because the AlertDialog adopts the view through setView.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.content_text_size, null);
        SeekBar seekBar = customView.findViewById(R.id.textSizeSlider);
        // The progress value is the text size in sp, so the slider opens at the committed size,
        // and the pending size starts there too, so OK without a slide keeps the size shown.
        mTempTextSize = mCurrentTextSize;
        seekBar.setProgress(mCurrentTextSize);  // Current text size
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {  // Only if the user manually changes the text size.
                    mTempTextSize = progress;
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Ignore
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ignore

            }
        });

        // The initial state is set before the listener is attached, so restoring the flag does not
        // call setTypeFaceStyle.
        CheckBox boldCheckBox = customView.findViewById(R.id.boldCheckbox);
        boldCheckBox.setChecked(boldChecked);
        boldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The entity's style changes at once, even if the dialog is later dismissed
                // without OK; the field only catches up on OK or on a font pick.
                boldChecked = isChecked;
                setTypeFaceStyle();
            }
        });
        CheckBox italicCheckbox = customView.findViewById(R.id.italicCheckbox);
        italicCheckbox.setChecked(italicChecked);
        italicCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                italicChecked = isChecked;
                setTypeFaceStyle();
            }
        });
        return customView;
    }

    /**
     * Maps the two flags to a Typeface constant, for example bold checked and italic unchecked
     * gives BOLD, and both checked gives BOLD_ITALIC. It then stores that constant on the entity.
     */
    private void setTypeFaceStyle() {
        if (boldChecked && italicChecked) {
            mTypeFaceStyle = Typeface.BOLD_ITALIC;
        } else if (boldChecked) {
            mTypeFaceStyle = Typeface.BOLD;
        } else if (italicChecked) {
            mTypeFaceStyle = Typeface.ITALIC;
        } else {
            mTypeFaceStyle = Typeface.NORMAL;
        }
        mTextEntity.setStyle(mTypeFaceStyle);
    }
}
