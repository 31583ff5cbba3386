/*
 * Fetches a frame's image into the Universal Image Loader caches and tells listeners on the
 * Handler's thread whether it worked. Frames whose url already points at the image go straight to
 * loadImage. Thumb frames first ask the backend, over OkHttp, for the full-image url, parse the
 * reply with Gson, then load that url. A network error, a bad status, a body that can't be parsed,
 * and a loader failure or cancel each end in onImageDownloadingFailed with an IOException. Once a
 * full-image url loads, it is saved in shared preferences under the frame's identifier plus
 * "_frame".
 */
package com.drabevik.photoframe.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.AppSharedUtil;
import com.google.gson.JsonParseException;
import com.worldnew_best_mobile_photo_frame.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class ImageDownloadTask extends ObservableTask<ImageDownloadTask.Listener> {

    public interface Listener {
        void onImageDownloaded(Frame frame);

        void onImageDownloadingFailed(IOException e);
    }

    /**
     * Shared load options: memory and disk caching, a placeholder while loading, EXIF orientation
     * applied, and RGB_565 bitmaps, which use 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions options;
    private Handler mHandler;

    public ImageDownloadTask(Handler handler) {
        mHandler = handler;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.placeholder)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void downloadImage(final Context context, final Frame frame) {
        if (!frame.isThumb()) // since it is not a thumb url, we can directly load the image
            loadImage(context, frame.getImageUrl(), frame);
        else {
            // A new client is made for each call. enqueue runs the request asynchronously and
            // calls back on an OkHttp thread, which is why results are posted to the Handler.
            OkHttpClient client = new OkHttpClient();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.header("Code-Version", "PF_DROID_1");
            // If the package name can't be read, the request simply goes out without that header.
            try {
                requestBuilder.header("Package-Name", context.getApplicationContext().getPackageName());
            } catch (Exception ignored) {
            }

            Request request = requestBuilder
                    .url(getApi(frame))
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull final IOException e) {
                    e.printStackTrace();
                    for (final Listener listener : getListeners()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onImageDownloadingFailed(e);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                    String responseString = response.body().string();
                    // Gson fills FullImageUrl from the JSON body; a body that is empty, not JSON or
                    // without a url fails like an error status.
                    FullImageUrl fullImageUrl = null;
                    try {
                        fullImageUrl = GlobalApplication.getInstance().getGson().fromJson(responseString, FullImageUrl.class);
                    } catch (JsonParseException ignored) {
                    }
                    // loadImage is started from the OkHttp thread; its own callbacks post back to
                    // the Handler.
                    if (response.isSuccessful() && fullImageUrl != null && fullImageUrl.getUrl() != null) {
                        loadImage(context, fullImageUrl.getUrl(), frame);
                    } else {
                        // The message holds the response's string form, which includes its status
                        // code and url.
                        final IOException error = new IOException("Failed to download file: " + response);
                        for (final Listener listener : getListeners()) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onImageDownloadingFailed(error);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the lookup url from the type, category or collection, and the frame id formatted as a
     * decimal.
     */
    private String getApi(Frame frame) {
        String identifier = frame.isCategoryEntity() ? "category" : "collection";
        String api = String.format("https://data.frames-backend.example/api/img/get_image/?type=%s&id=%d", identifier, frame.getId());
        return api;
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private void loadImage(final Context context, final String url, final Frame frame) {
        // The decoded bitmap is never passed on: listeners get only the frame, and the image stays
        // in the caches set in options. Decoding aims at a 32 by 32 target size.
        ImageLoader.getInstance().loadImage(url, new ImageSize(32, 32), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, final FailReason failReason) {
                for (final Listener listener : getListeners()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageDownloadingFailed(new IOException(failReason.getCause()));
                        }
                    });
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (!url.equalsIgnoreCase(frame.getImageUrl())) { // since it is a fullImageUrl (not a thumbUrl), we want to cache it
                    AppSharedUtil appSharedUtil = AppSharedUtil.getInstance(context);
                    appSharedUtil.setStringValue(frame.getIdentifier() + "_frame", url);
                }
                for (final Listener listener : getListeners()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageDownloaded(frame);
                        }
                    });
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                for (final Listener listener : getListeners()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageDownloadingFailed(new IOException("image loading cancelled"));
                        }
                    });
                }
            }
        });
    }

    /**
     * Gson target for the backend reply; only the top-level url field is read, and other fields
     * are ignored.
     */
    protected class FullImageUrl {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
