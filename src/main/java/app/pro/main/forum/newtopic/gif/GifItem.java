/*
 * An immutable pair of image urls for one GIF. The adapter loads previewUrl into the grid, and
 * keys absent from the service's answer arrive as empty strings.
 */
package app.pro.main.forum.newtopic.gif;

/**
 * A GIF found by the GIF service: its original and preview image urls.
 */
public class GifItem {

    private final String originalUrl;
    private final String previewUrl;

    public GifItem(String originalUrl, String previewUrl) {
        this.originalUrl = originalUrl;
        this.previewUrl = previewUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
