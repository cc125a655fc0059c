/*
 * Tests the forum picture gallery screen against two local servers, one with an empty gallery and
 * one with cards. start points the activity at a server through the forum.url system property,
 * builds it and waits until its loading flag clears, so every assertion sees a finished load. The
 * tests cover page one in a staggered grid, the single empty-state row, appending page two on
 * scroll and refreshing back to page one. They also cover tapping a card and the up button.
 */
package com.syledor.tapatalkpro.activity.forum.feed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gcspublishing.tractorforum.R;
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.postlib.util.OpenThreadBuilder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

import core.main.app.activity.forum.feed.GalleryRefreshListener;
import start.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedGalleryActivityTest {

    /**
     * Base addresses returned by StubServer.start, filled once before any test runs.
     */
    private static String cards;
    private static String empty;

    @BeforeClass
    public static void startStubs() throws Exception {
        empty = StubServer.start("src/test/resources/gallery-empty.json");
        cards = StubServer.start("stubs/forum.json");
    }

    private static FeedGalleryActivity start(String url, Intent intent) throws InterruptedException {
        // Set before building, because the first load starts during setup. The property stays set
        // for later tests until it is overwritten.
        System.setProperty("forum.url", url);
        FeedGalleryActivity activity = Robolectric.buildActivity(FeedGalleryActivity.class, intent).setup().get();
        waitFor(() -> !activity.loading);
        return activity;
    }

    private static FeedGalleryActivity start(String url, int forumId) throws InterruptedException {
        return start(url, new Intent().putExtra("tapatalk_forum_id", forumId));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 100 rounds of 50 ms. Unlike the helper in the subforum tests it does not
        // assert, so a timeout shows up as a later assertion failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    private static String row(FeedGalleryActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // throws for positions off screen.
        return ((TextView) activity.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.gallery_card_title)).getText().toString();
    }

    @Test
    public void openShowsPageOneOfTheCardsInTwoColumns() throws Exception {
        Activity home = Robolectric.setupActivity(SlidingMenuActivity.class);
        // open only starts an intent from home; taking it back with getNextStartedActivity makes
        // the test cover the extras that open writes.
        FeedGalleryActivity.open(home, TapatalkForum.load(home, 1042));
        FeedGalleryActivity activity = start(cards, shadowOf(home).getNextStartedActivity());

        assertEquals(10, activity.adapter.getItemCount());
        assertEquals("Winter storage shed", row(activity, 0));
        assertTrue(activity.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager);
    }

    @Test
    public void noCardsOrAnErrorShowsTheEmptyState() throws Exception {
        // Two routes reach the same state: a server with no cards, and forum 7, whose load fails.
        // Both must leave a single message row.
        for (FeedGalleryActivity activity : new FeedGalleryActivity[]{start(empty, 1042), start(cards, 7)}) {
            assertEquals(1, activity.adapter.getItemCount());
            assertEquals("No pictures in this forum's gallery yet.",
                    ((TextView) activity.recyclerView.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void scrollingAppendsTheNextPageAndRefreshReloadsPageOne() throws Exception {
        FeedGalleryActivity activity = start(cards, 1042);
        // Bringing the last card of page one into view asks for page two.
        activity.recyclerView.scrollToPosition(9);
        // page 2 holds the last 4 cards; page 3 holds none, which stops further loads
        waitFor(() -> activity.failed);
        // Ten cards from page one plus four from page two gives 14, so index 13 is the last card
        // of page two.
        assertEquals(14, activity.adapter.getItemCount());
        assertEquals("Restored 1952 Farmall H", ((FeedGalleryVM) activity.adapter.getData().get(13)).getTitle());

        activity.recyclerView.scrollToPosition(0);
        // Called directly instead of through a swipe. It must replace the list with page one
        // rather than append to it, so the count drops back to 10.
        new GalleryRefreshListener(activity).onRefresh();
        waitFor(() -> !activity.loading);
        assertEquals(10, activity.adapter.getItemCount());
        assertEquals("Winter storage shed", row(activity, 0));
    }

    @Test
    public void tappingACardStartsItsThreadView() throws Exception {
        FeedGalleryActivity activity = start(cards, 1042);
        // Position 1 is the second card; its topic id and post id must travel in the thread
        // parameters.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.gcspublishing.tractorforum://thread/view_topic", started.getDataString());
        OpenThreadBuilder.ThreadParams params = (OpenThreadBuilder.ThreadParams) started.getSerializableExtra("forum_thread_params");
        assertEquals("3112", params.topic.getId());
        assertEquals("52084", params.topic.getPostId());
        assertEquals(4, params.mode);
        assertEquals(1042, params.forumId);
    }

    @Test
    public void upClosesTheScreen() throws Exception {
        FeedGalleryActivity activity = start(cards, 1042);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
