package com.common.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

    /**
     * Shows the placeholder (when not 0), then the image at url once it is fetched off the main
     * thread. A failed fetch leaves the placeholder.
     */
    public static void loadUrl(String url, ImageView view, int placeholderRes) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    view.post(() -> view.setImageBitmap(bitmap));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // the placeholder stays
            }
        }).start();
    }
}
