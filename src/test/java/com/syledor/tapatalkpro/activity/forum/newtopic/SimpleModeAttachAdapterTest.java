/*
 * Tests SimpleModeAttachAdapter in a three-column grid hosted by a plain Activity. strip builds
 * the adapter for a forum system code and records only deletion callbacks in calls. It then adds a
 * 2048-byte file with id 1 followed by a GIF, so position 0 is the file, 1 the GIF and 2 a
 * trailing extra row. The tests walk the file's upload states, rebinding of held views, the
 * attachment tag per forum system, and the removal and cancel callbacks.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.forum.newtopic.SimpleModeAttachAdapter.Status;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.postlib.model.MyAttachmentBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleModeAttachAdapterTest {

    /**
     * Used as the GIF's thumbnail; its hashCode is also the id the delete callback reports for the
     * GIF.
     */
    private static final String GIF = "http://127.0.0.1:1/gif-thumb.gif";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records callbacks in arrival order; the removal test compares them as a whole list.
     */
    private final List<String> calls = new ArrayList<>();
    private SimpleModeAttachAdapter adapter;
    private RecyclerView strip;

    private static ForumStatus forum(String systemCode) {
        TapatalkForum forum = new TapatalkForum();
        // Only systemCode is set; it alone picks the attachment tag format in these tests.
        forum.systemCode = systemCode;
        return new ForumStatus(forum);
    }

    /** A laid-out strip holding a 2048-byte notes.pdf (id 1) and a GIF. */
    private void strip(String systemCode) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new SimpleModeAttachAdapter(activity, forum(systemCode));
        adapter.listener = new SimpleModeAttachAdapter.AttachEventListener() {
            public void onImageSelected(Image image, String shareUrl, boolean isCompleted, boolean inline) {
            }

            public void onFileSelected(Uri uri, MyAttachmentBean bean, String shareUrl, boolean isCompleted, boolean inline) {
            }

            public void onAddMore() {
            }

            public void onAttachmentDeleted(String shareType, int onlineId, String url) {
                calls.add("deleted " + shareType + " " + onlineId + " " + url);
            }
        };
        strip = new RecyclerView(activity);
        strip.setLayoutManager(new GridLayoutManager(activity, 3));
        strip.setAdapter(adapter);
        activity.setContentView(strip);
        File file = folder.newFile("notes.pdf");
        Files.write(file.toPath(), new byte[2048]);
        adapter.addAttachment(Uri.fromFile(file), 1);
        Image gif = new Image();
        gif.setThumnailGiphyUrl(GIF);
        gif.setOriginalGiphyUrl("http://127.0.0.1:1/gif.gif");
        adapter.addGiphyImage(gif);
        // Runs pending layout so the rows exist before any lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        // Idling first lets changes made since the last lookup be laid out, so the returned holder
        // reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        return strip.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void stripShowsRowsAndUploadStates() throws Exception {
        strip("VB");
        // Types 2 and 1 belong to the file and the GIF. Position 2 lies past both attachments yet
        // has its own type 3, which is the trailing row.
        assertEquals(Arrays.asList(2, 1, 3),
                Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2)));
        SimpleModeAttachAdapter.FileViewHolder file = (SimpleModeAttachAdapter.FileViewHolder) row(0);
        // 2048 bytes shows as 2.0 KB, since 2048 / 1024 = 2.0.
        assertEquals("notes.pdf 2.0 KB", file.filenameView.getText() + " " + file.filesizeView.getText());
        assertFalse(adapter.isUploadComplete());

        // At 100 percent the row reads Processing, and the strip stays incomplete until a status
        // arrives.
        adapter.updateProgress(1, 100);
        assertEquals("Processing", ((SimpleModeAttachAdapter.FileViewHolder) row(0)).statusView.getText().toString());
        assertFalse(adapter.isUploadComplete());

        adapter.updateStatus(1, Status.Done);
        // The click selects the file row, so setSelectedInline marks that row Inline.
        row(0).itemView.performClick();
        adapter.setSelectedInline(true);
        assertEquals("Inline", ((SimpleModeAttachAdapter.FileViewHolder) row(0)).statusView.getText().toString());
        assertTrue(adapter.isUploadComplete());

        // Failed also counts as complete, so isUploadComplete means no upload is still running,
        // not that every upload succeeded.
        adapter.updateStatus(1, Status.Failed);
        assertTrue(adapter.isUploadComplete());
    }

    @Test
    public void reboundRowsShowTheUploadStateOfTheirNewItem() throws Exception {
        strip("VB");
        // Both holders are captured while the file is Done. Rebinding them after the file fails,
        // and after a new file arrives, must still leave cover and status visible.
        adapter.updateStatus(1, Status.Done);
        SimpleModeAttachAdapter.FileViewHolder file = (SimpleModeAttachAdapter.FileViewHolder) row(0);
        SimpleModeAttachAdapter.ImageViewHolder gif = (SimpleModeAttachAdapter.ImageViewHolder) row(1);
        adapter.updateStatus(1, Status.Failed);
        adapter.onBindViewHolder(file, 0);
        File photo = folder.newFile("photo.png");
        Files.write(photo.toPath(), new byte[100]);
        adapter.addAttachment(Uri.fromFile(photo), 2);
        adapter.onBindViewHolder(gif, 2);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE),
                Arrays.asList(file.coverLayout.getVisibility(), file.statusView.getVisibility(),
                        gif.coverLayout.getVisibility(), gif.statusView.getVisibility()));
    }

    @Test
    public void attachmentTagFollowsForumSystem() {
        // Each case pairs a system code with the tag expected for "7", "a.png" and 5. Only PB uses
        // the 5, and SM yields an empty tag.
        String[][] cases = {{"VB", "[ATTACH]7[/ATTACH]"}, {"PB", "[attachment=5]a.png[/attachment]"},
                {"IP", "[attachment=7:a.png]"}, {"XF", "[ATTACH=full]7[/ATTACH]"}, {"MB", "[attachment=7]"},
                {"KN1", "[attachment=7]a.png[/attachment]"}, {"KN2", "[attachment=7]a.png[/attachment]"}, {"SM", ""}};
        for (String[] c : cases) {
            SimpleModeAttachAdapter adapter = new SimpleModeAttachAdapter(RuntimeEnvironment.getApplication(), forum(c[0]));
            // c[0] is the assertion message, naming the failing system code.
            assertEquals(c[0], c[1], adapter.formatAttachmentTag("7", "a.png", 5));
        }
    }

    @Test
    public void removeAndCancelReachListeners() throws Exception {
        strip("PB");
        // Binds row id 1 to "notes.pdf", "7" and 5, so the PB tag built on removal reads
        // [attachment=5]notes.pdf[/attachment].
        adapter.bindAttachment(1, "notes.pdf", "7", 5);
        // Selecting row 0 makes the file the target of removeAttachment.
        row(0).itemView.performClick();
        adapter.removeAttachment((shareType, url) -> calls.add("removed " + shareType + " " + url));
        ((SimpleModeAttachAdapter.ImageViewHolder) row(0)).cancelButton.performClick();
        assertEquals(Arrays.asList("removed 7 [attachment=5]notes.pdf[/attachment]",
                "deleted null " + GIF.hashCode() + " http://127.0.0.1:1/gif.gif"), calls);
        // Only the trailing row remains once both attachments are gone.
        assertEquals(1, adapter.getItemCount());
    }
}
