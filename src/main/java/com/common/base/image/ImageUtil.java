/*
 * Both image loaders wrap their opening step in a Source and pass it to load. load sets the
 * placeholder on the calling thread, opens and decodes the stream on a new thread, and posts the
 * bitmap back to the view.
 */
package com.common.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Puts images into image views, decoded on a background thread, and formats file sizes.
 */
public class ImageUtil {

    /**
     * A deferred stream opener, so the network or the content resolver is touched only on the
     * worker thread.
     */
    private interface Source {
        InputStream open() throws IOException;
    }

    /**
     * Shows the image at url; placeholderRes (0 for none) shows until it is loaded.
     */
    public static void loadUrl(final String url, ImageView view, int placeholderRes) {
        load(view, placeholderRes, () -> ((HttpURLConnection) new URL(url).openConnection()).getInputStream());
    }

    public static void loadUri(final Context context, final Uri uri, int placeholderRes, ImageView view) {
        load(view, placeholderRes, () -> context.getContentResolver().openInputStream(uri));
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            // Sizes from 1024 bytes up get one decimal: 1536 gives 1.5 KB and 1048576 gives 1.0
            // MB. The decimal mark follows the default locale.
            return String.format("%.1f KB", size / 1024.0);
        }
        return String.format("%.1f MB", size / (1024.0 * 1024));
    }

    private static void load(final ImageView view, int placeholderRes, final Source source) {
        // load must be called on the main thread, since the placeholder is set directly.
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        new Thread(() -> {
            try (InputStream in = source.open()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A stream that does not decode as an image gives null, which leaves the
                // placeholder in place.
                if (bitmap != null) {
                    view.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                // the view keeps what it shows
            }
        }).start();
    }
}
