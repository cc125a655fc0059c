/*
 * Runs SimpleModeAttachAdapter under Robolectric with a three-column grid in a bare activity. It
 * adds a 3000-byte PDF and a GIF whose URLs point at the stub server. It then moves the file
 * through updateProgress, updateStatus and bindAttachment, printing every row after each step.
 * print drains the main looper first so the adapter's change notifications reach the views before
 * they are read. It also polls image rows until their picture arrives.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import start.StubServer;

/**
 * Example: the post editor's attachment strip in a RecyclerView, for this app's forum (its system
 * code is the forum setting). It adds a file and a GIF from the stub server, moves the file's
 * upload through progress to Done, binds it, and prints the rows after each step. Run from the
 * project root: mvn -q test -Dtest=AttachExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AttachExample {

    private RecyclerView strip;
    private SimpleModeAttachAdapter adapter;

    @Test
    public void run() throws Exception {
        // Starting the stub server sets the forum.url and gif.url properties, so it must come
        // before the forum is loaded.
        String stub = StubServer.start("stubs/forum.json");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loads the forum settings for id 1042 and wraps them in the ForumStatus the adapter
        // needs.
        ForumStatus forum = new ForumStatus(TapatalkForum.load(activity, 1042));
        adapter = new SimpleModeAttachAdapter(activity, forum);
        strip = new RecyclerView(activity);
        strip.setLayoutManager(new GridLayoutManager(activity, 3));
        strip.addItemDecoration(new SimpleModeAttachAdapter.GridSpacingItemDecoration(3, 12, true));
        strip.setAdapter(adapter);
        // As content view the strip gets a window, so it lays out and binds rows;
        // findViewHolderForAdapterPosition returns holders only for laid-out rows.
        activity.setContentView(strip);
        System.out.println("forum " + forum.getForumId() + ", system code " + forum.tapatalkForum.systemCode);

        File file = new File("target/attach/tractor-manual.pdf");
        // mkdirs creates target/attach when missing; the 3000 zero bytes only give the row a size
        // to show.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[3000]);
        // The later updateProgress, updateStatus and bindAttachment calls pass the same 1 to
        // address this file.
        adapter.addAttachment(Uri.fromFile(file), 1);
        Image gif = new Image();
        // Thumbnail and original both point at the same image on the stub server, so the row has a
        // picture to load.
        gif.setThumnailGiphyUrl(stub + "/media/green.png");
        gif.setOriginalGiphyUrl(stub + "/media/green.png");
        adapter.addGiphyImage(gif);
        print("added a file and a GIF");
        // Two progress steps, 40 and then 100, each printed so the cover's status and percent can
        // be compared.
        adapter.updateProgress(1, 40);
        print("file upload at 40%");
        adapter.updateProgress(1, 100);
        print("file upload at 100%");
        adapter.updateStatus(1, SimpleModeAttachAdapter.Status.Done);
        adapter.bindAttachment(1, "tractor-manual.pdf", "7731", 7731);
        print("file Done and bound as attachment 7731");
        // The file was added first, so it is the row at adapter position 0; the click runs that
        // row's own click handling before inline is set.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        adapter.setSelectedInline(true);
        print("file tapped and set inline");
    }

    private void print(String step) throws InterruptedException {
        // Runs queued main-thread work, including notify calls and the layout they cause, so the
        // holders below reflect the last step.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(step + ": upload complete " + adapter.isUploadComplete());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(i);
            if (holder instanceof SimpleModeAttachAdapter.FileViewHolder) {
                SimpleModeAttachAdapter.FileViewHolder row = (SimpleModeAttachAdapter.FileViewHolder) holder;
                // attachments is read by adapter position, so the printed model belongs to the
                // same row as the holder.
                SimpleModeAttachAdapter.AttachItem item = adapter.attachments.get(i);
                System.out.println("  " + i + " file  " + row.filenameView.getText() + " " + row.filesizeView.getText()
                        + " " + item.bean.getMime() + ", " + item.status + shown(row.coverLayout, row.statusView, row.percentView)
                        + ", tag " + item.bean.getShareUrl());
            } else if (holder instanceof SimpleModeAttachAdapter.ImageViewHolder) {
                SimpleModeAttachAdapter.ImageViewHolder row = (SimpleModeAttachAdapter.ImageViewHolder) holder;
                // The picture loads off the main thread. This polls up to 100 times every 50 ms,
                // about five seconds, idling the looper each time so a finished load can be set.
                // If nothing arrives it prints not loaded.
                for (int wait = 0; wait < 100 && row.iconView.getDrawable() == null; wait++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                Drawable picture = row.iconView.getDrawable();
                SimpleModeAttachAdapter.AttachItem item = adapter.attachments.get(i);
                System.out.println("  " + i + " image " + item.mimeType + " " + (picture == null ? "not loaded"
                        : "loaded " + picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight())
                        + ", " + item.status + shown(row.coverLayout, row.statusView, row.percentView)
                        + ", url " + item.originalGiphyUrl);
            } else {
                System.out.println("  " + i + " add tile");
            }
        }
    }

    /** What the upload cover over a row shows. */
    private static String shown(View cover, TextView status, TextView percent) {
        // A hidden cover means the row shows no upload state; otherwise status and percent are
        // added only when each is visible.
        if (cover.getVisibility() != View.VISIBLE) return " (no cover)";
        return " (cover: " + (status.getVisibility() == View.VISIBLE ? status.getText() : "")
                + (percent.getVisibility() == View.VISIBLE ? " " + percent.getText() : "") + ")";
    }
}
