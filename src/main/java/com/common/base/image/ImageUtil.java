package com.common.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtil {

    /**
     * Shows the image at url, fetched and decoded on a background thread; placeholderRes (0 for
     * none) shows until then.
     */
    public static void loadUrl(String url, ImageView view, int placeholderRes) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (IOException e) {
                // the view keeps what it shows
            }
        }).start();
    }
}
