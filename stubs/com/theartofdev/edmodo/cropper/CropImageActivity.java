// Small working replacement for the image cropper's activity: it decodes and shows the picture
// with a crop rectangle, at first the whole picture; a finger dragged on the preview sets the
// rectangle from where it went down to where it is, kept inside the picture. Its Crop button
// writes that region, in the picture's pixels, to a new JPEG file in the app's cache and returns
// that file's Uri with RESULT_OK. Back cancels. No rotation, zoom or handles.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int MAX_SIDE = 2048;
    private Uri source;
    private Bitmap picture;
    private CropView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        picture = decode();
        preview = new CropView(this, picture);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCropClicked();
            }
        });
        root.addView(crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void onCropClicked() {
        if (picture == null) {
            Toast.makeText(this, "Cannot read the picture", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            File file = File.createTempFile("cropped_", ".jpg", getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                Rect region = preview.crop;
                Bitmap.createBitmap(picture, region.left, region.top, region.width(), region.height())
                        .compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file));
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "Cannot save the picture", Toast.LENGTH_LONG).show();
        }
    }

    // Decodes the source picture, halved until neither side is above MAX_SIDE; null if unreadable.
    private Bitmap decode() {
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(source);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(source);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // The picture fitted into the view with the crop rectangle over it.
    private static class CropView extends View {
        private final Bitmap picture;
        private final Rect crop = new Rect();
        private final Matrix toView = new Matrix();
        private final Paint paint = new Paint();
        private float downX, downY;

        CropView(Context context, Bitmap picture) {
            super(context);
            this.picture = picture;
            if (picture != null) {
                crop.set(0, 0, picture.getWidth(), picture.getHeight());
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(paint.getStrokeWidth(), 0, 0, Color.BLACK);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (picture != null) {
                toView.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                        new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (picture == null) {
                return;
            }
            canvas.drawBitmap(picture, toView, null);
            RectF shown = new RectF(crop);
            toView.mapRect(shown);
            canvas.drawRect(shown, paint);
        }

        // Touch points are taken into the picture's pixels and kept inside it; a drag that spans
        // no pixel keeps the rectangle it had.
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (picture == null) {
                return false;
            }
            Matrix toPicture = new Matrix();
            toView.invert(toPicture);
            float[] point = {event.getX(), event.getY()};
            toPicture.mapPoints(point);
            float x = Math.max(0, Math.min(picture.getWidth(), point[0]));
            float y = Math.max(0, Math.min(picture.getHeight(), point[1]));
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = x;
                downY = y;
                return true;
            }
            Rect dragged = new Rect(Math.round(Math.min(downX, x)), Math.round(Math.min(downY, y)),
                    Math.round(Math.max(downX, x)), Math.round(Math.max(downY, y)));
            if (dragged.width() > 0 && dragged.height() > 0) {
                crop.set(dragged);
                invalidate();
            }
            return true;
        }
    }
}
