package com.melvenix.android.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.ViewTarget;
import com.melvenix.client.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the network and the device into image views.
 */
public class ImageConfig {

    private static final ExecutorService loader = Executors.newFixedThreadPool(2);

    static {
        // Glide keeps its request under its own id, so the screens' own tags on the views stay.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /** The picture loader, for pictures that take more settings. */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * Shows a picture of the device or the network in the view: the placeholder while it loads,
     * the error picture when it can't be read.
     */
    public static void displayImage(Context context, String path, ImageView view, int placeholderId, int errorId) {
        Glide.with(context).load(path).placeholder(placeholderId).error(errorId).into(view);
    }

    /** Shows an animated GIF of the device or the network, moving, or still when asked. */
    public static void displayGif(Context context, boolean still, String path, ImageView view, int placeholderId) {
        if (still) {
            Glide.with(context).load(path).asBitmap().placeholder(placeholderId).into(view);
        } else {
            Glide.with(context).load(path).asGif().placeholder(placeholderId).into(view);
        }
    }

    /** Shows the picture at url in the view, as loadImage. */
    public static void displayImage(Context context, String url, ImageView view, int placeholderId) {
        loadImage(context, url, view, placeholderId);
    }

    /** Shows the placeholder, then the picture at url once it has loaded; an empty url keeps
     * the placeholder. */
    public static void loadImage(Context context, final String url, final ImageView view, int placeholderId) {
        view.setImageResource(placeholderId);
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception ignored) {
                    // the placeholder stays
                }
            }
        });
    }

    /** Shows the picture as loadImage does; the corner flag is the caller's style. */
    public static void loadImage(Context context, String url, ImageView view, int placeholderId, boolean roundCorner) {
        loadImage(context, url, view, placeholderId);
    }

    /** Shows the picture as loadImage does; the corner flag and radius are the caller's style. */
    public static void loadImage(Context context, String url, ImageView view, int placeholderId,
                                 boolean roundCorner, int radius) {
        loadImage(context, url, view, placeholderId);
    }

    /** Shows the picture at url in the view, the placeholder until then (ImageLoaderUtils.displayImage). */
    /** Shows the app's own picture (a drawable), with the placeholder until it is drawn. */
    public static void displayResource(Context context, int resId, ImageView view, int placeholderId) {
        Glide.with(context).load(resId).placeholder(placeholderId).into(view);
    }

    public static void displayImage(Context context, String url, ImageView view, int placeholderId, boolean cache,
                                    int radius) {
        ImageLoaderUtils.displayImage(context, url, view, placeholderId, cache, radius);
    }

    /** The address of the picture at url in the size (its longer side, in pixels). */
    public static String getThumbnailUrl(String url, int size) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "spec=" + size;
    }

    /** Shows the picture at url in the view, as displayImage. */
    public static void display(Context context, String url, ImageView view, int placeholderId) {
        displayImage(context, url, view, placeholderId);
    }

    /** The address of a file kept on the server, in the size asked for ("thumbnail", "original"). */
    public static String buildFileUrl(String fileId, String size) {
        return com.dornemex.eas.eclite.support.net.HttpSettings.getBaseUrl() + "/files/" + fileId + "?size=" + size;
    }

    /** Told where a downloaded picture lies on the device: an empty path when it could not be had. */
    public interface DownloadListener {
        void onDownloadComplete(String localPath, String url);
    }

    /**
     * The picture's file on the device: the path itself for a picture of the device, else its
     * downloaded copy in the image folder (which may not exist yet); null without an address.
     */
    public static java.io.File getFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("/")) {
            return new java.io.File(url);
        }
        return new java.io.File(com.melvenix.android.util.AppConfig.IMAGE_DIR,
                com.melvenix.android.util.Digest.digest(url) + ".jpg");
    }

    /** Downloads the picture into getFile(url); the listener hears of it on the main thread. */
    public static void download(Context context, final String url, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        loader.execute(new Runnable() {
            @Override
            public void run() {
                String local = "";
                java.io.File file = getFile(url);
                if (file != null && url.startsWith("/")) {
                    local = file.exists() ? file.getAbsolutePath() : "";
                } else if (file != null) {
                    try (InputStream in = new URL(url).openStream()) {
                        org.apache.commons.io.FileUtils.copyInputStreamToFile(in, file);
                        local = file.getAbsolutePath();
                    } catch (Exception e) {
                        file.delete();
                    }
                }
                final String path = local;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete(path, url);
                    }
                });
            }
        });
    }
}
