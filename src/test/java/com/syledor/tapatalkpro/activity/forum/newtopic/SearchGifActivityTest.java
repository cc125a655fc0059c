/*
 * Drives SearchGifActivity, opened for forum 1042 against a server started from forum.json. search
 * types a query, and waitFor polls until the search has run and the list holds real rows. The
 * tests check page one and the appended page two, and the empty and error markers for no match or
 * an unreachable service. They also check that a guest's pick opens the join screen while a
 * signed-in pick returns an image.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.base.account.AccountStatus;
import app.pro.main.forum.newtopic.gif.GifItem;
import start.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchGifActivityTest {

    static String stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = StubServer.start("stubs/forum.json");
    }

    /** Types the query and waits (beyond the 500 ms debounce) until the answer shows. */
    static SearchGifActivity search(String query) throws InterruptedException {
        SearchGifActivity activity = Robolectric.buildActivity(SearchGifActivity.class,
                new Intent().putExtra("tapatalk_forum_id", 1042)).setup().get();
        activity.searchEditText.setText(query);
        waitFor(activity);
        return activity;
    }

    /** Waits until the query is searched (the clear button shows) and answered. */
    static void waitFor(SearchGifActivity activity) throws InterruptedException {
        // The list is fetched once, so the loop sees only the changes the adapter makes to this
        // same list object.
        List<Object> data = activity.adapter.getData();
        // The loop also continues while the list is empty or still holds the "loading" or
        // "load_more" marker rows, for at most 100 rounds of 50 ms.
        for (int i = 0; i < 100 && (activity.clearButton.getVisibility() != View.VISIBLE || data.isEmpty()
                || data.contains("loading") || data.contains("load_more")); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    static List<String> previews(SearchGifActivity activity) {
        List<String> previews = new ArrayList<>();
        for (Object row : activity.adapter.getData()) {
            // Strips the server address and "/media/" to leave file names. Every row must be a
            // GifItem, so a list that still holds marker rows throws ClassCastException.
            previews.add(((GifItem) row).getPreviewUrl().replace(stub + "/media/", ""));
        }
        return previews;
    }

    @Test
    public void typingShowsMatchingGifsAndScrollingAppendsTheNextPage() throws Exception {
        SearchGifActivity activity = search("Tractor");
        assertEquals("[green.png, blue.png, blue.png, orange.png, green.png, green.png]", previews(activity).toString());
        assertEquals(activity.staggeredLayoutManager, activity.recyclerView.getLayoutManager());

        // Scrolling 100 pixels must fetch page two, which adds one more result to the six.
        activity.recyclerView.scrollBy(0, 100);
        waitFor(activity);
        assertEquals("[green.png, blue.png, blue.png, orange.png, green.png, green.png, blue.png]", previews(activity).toString());
    }

    @Test
    public void noMatchShowsEmptyViewAndAnUnreachableServiceTheErrorView() throws Exception {
        assertEquals("[empty]", search("tractor zebra").adapter.getData().toString());
        // gif.url is pointed where no connection succeeds. The finally block restores it so later
        // tests reach the server again.
        System.setProperty("gif.url", "http://127.0.0.1:1");
        try {
            assertEquals("[error]", search("tractor").adapter.getData().toString());
        } finally {
            System.setProperty("gif.url", stub);
        }
    }

    @Test
    public void signedInPickReturnsTheImageAndAGuestsPickOpensTheJoinScreen() throws Exception {
        SearchGifActivity activity = search("farmer");
        // A guest's pick opens the join screen and leaves the activity open with RESULT_CANCELED.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ObJoinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        AccountStatus.getInstance().signIn();
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Image image = (Image) shadowOf(activity).getResultIntent().getSerializableExtra("image");
        // The original URL comes wrapped in [IMG] tags, while the thumbnail URL is bare; position
        // 0 is orange.png for this query.
        assertEquals("[IMG]" + stub + "/media/orange.png[/IMG]", image.getOriginalGiphyUrl());
        assertEquals(stub + "/media/orange.png", image.getThumnailGiphyUrl());
    }
}
