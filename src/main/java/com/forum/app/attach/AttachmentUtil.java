/*
 * Works out the name, mime type, path, size and icon of a content or file uri through the
 * context's content resolver. getMimeType and getFileName fall back from resolver columns to the
 * uri itself, and both use the shared extension and query helpers. getUploadFileInfo reads the
 * whole stream once: it sniffs the type from the first bytes, counts every byte, and falls back to
 * getMimeType only when sniffing finds nothing.
 */
package com.forum.app.attach;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.gcspublishing.tractorforum.R;
import com.syledor.tapatalkpro.activity.forum.newtopic.UploadFileInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Locale;

/**
 * What a picked attachment is: its name, mime type, path and size, read through the content
 * resolver, and the icon of its kind.
 */
public class AttachmentUtil {

    /**
     * The resolver's type, else the type of the file name's extension.
     */
    public static String getMimeType(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        // MimeTypeMap returns null for an unknown extension, so the result can be null; e.g. no
        // resolver type and a name "notes.xyz" gives whatever the map knows for "xyz".
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(getFileName(context, uri)));
    }

    /**
     * The resolver's display name, else the last segment of the uri.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = query(context, uri, OpenableColumns.DISPLAY_NAME);
        return name != null ? name : uri.getLastPathSegment();
    }

    /**
     * A file uri's own path, else the resolver's data column; null without one.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // For schemes other than file, the path depends on the provider exposing the DATA column;
        // without it query gives null.
        return query(context, uri, MediaStore.MediaColumns.DATA);
    }

    /**
     * Reads the file: its size in bytes, and its type from its first bytes, else from its name.
     */
    public static UploadFileInfo getUploadFileInfo(Context context, Uri uri) {
        String type = null;
        long size = 0;
        // A missing or unopenable uri throws FileNotFoundException, an IOException, so it lands in
        // the catch with size 0 and no sniffed type.
        try (InputStream in = new BufferedInputStream(context.getContentResolver().openInputStream(uri))) {
            // guessContentTypeFromStream needs mark support, which the BufferedInputStream gives;
            // it resets after peeking, so the loop below still counts those first bytes.
            type = URLConnection.guessContentTypeFromStream(in);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                // A read failure midway leaves size at the bytes counted so far.
                size += n;
            }
        } catch (IOException e) {
            // an unreadable file counts as empty
        }
        return new UploadFileInfo(type != null ? type : getMimeType(context, uri), size);
    }

    public static void setFileIcon(ImageView view, String fileName) {
        // extension never returns null, so the switch on a string cannot meet a null; a null name
        // gives "" and the generic icon.
        switch (extension(fileName)) {
            case "pdf":
                view.setImageResource(R.drawable.attach_file_pdf);
                break;
            case "zip":
            case "rar":
            case "7z":
                view.setImageResource(R.drawable.attach_file_zip);
                break;
            default:
                view.setImageResource(R.drawable.attach_file);
        }
    }

    private static String extension(String fileName) {
        // With no dot, lastIndexOf is -1 and the whole name is used: "Report.PDF" gives "pdf",
        // "README" gives "readme". Locale.ROOT keeps the lowercasing the same on every device
        // locale.
        return fileName == null ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static String query(Context context, Uri uri, String column) {
        // The projection asks for just one column; try-with-resources closes the cursor, and a
        // null cursor is allowed there and simply not closed.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // Only the first row is read, and a provider that leaves out the asked column yields
            // null instead of an exception.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(column) >= 0) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        }
        return null;
    }
}
