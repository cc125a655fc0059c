/*
 * Launches ForumMenuActivity in Robolectric with different intents and checks the action bar
 * title, the URL loaded by the root WebView fragment, the toast-and-finish for an unknown forum,
 * and back navigation. Forum loading finishes asynchronously, so every test goes through start.
 * start keeps running the main looper until a root fragment exists or the activity is finishing.
 * page then reads the last URL loaded by the root fragment's WebView.
 */
package com.syledor.tapatalkpro.activity.forum;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumMenuActivityTest {

    private static ForumMenuActivity start(Intent intent) throws InterruptedException {
        ForumMenuActivity activity = Robolectric.buildActivity(ForumMenuActivity.class, intent).setup().get();
        // Runs at most 100 rounds of 50 ms, about five seconds, and ends early once rootFragment
        // is set or the activity finishes. On timeout it returns anyway, so the test's own
        // assertions report the failure.
        for (int i = 0; i < 100 && activity.rootFragment == null && !activity.isFinishing(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs tasks posted by the final state change, such as a pending fragment
        // commit, before assertions read the views.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static Intent forum(int forumId) {
        return new Intent().putExtra("tapatalk_forum_id", forumId);
    }

    private static String page(ForumMenuActivity activity) {
        // Assumes the root fragment's view is itself a WebView; a missing root fragment throws
        // here instead of failing an assertion.
        return shadowOf((WebView) activity.rootFragment.getView()).getLastLoadedUrl();
    }

    @Test
    public void pageTypeShowsTitleAndUrl() throws Exception {
        // No forum id is given, so the title and url extras alone decide what is shown.
        ForumMenuActivity activity = start(new Intent().putExtra("page_type", 667)
                .putExtra("url", "http://127.0.0.1:9/page").putExtra("title", "News"));
        assertEquals("News", activity.getSupportActionBar().getTitle());
        assertEquals("http://127.0.0.1:9/page", page(activity));
    }

    @Test
    public void loadedForumIsKeptAndItsPageIsTheRoot() throws Exception {
        ForumMenuActivity activity = start(forum(1042));
        assertEquals(Integer.valueOf(1042), activity.forum.getId());
        assertEquals(activity.forum.tapatalkForum.url, page(activity));
        assertEquals("Tractor Forum", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void unknownForumToastsAndCloses() throws Exception {
        // Id 7 is expected to match no forum, so the activity must toast and finish instead of
        // showing a page.
        ForumMenuActivity activity = start(forum(7));
        assertEquals("This forum could not be found.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromPushOpensSlidingMenuWithForumIds() throws Exception {
        ForumMenuActivity activity = start(forum(1042).putExtra("isFromPush", true));
        activity.onBackPressed();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlidingMenuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1042, started.getIntExtra("tapatalk_forum_id", 0));
        assertTrue(started.getBooleanExtra("shortcut", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPopsStackOfTwoToFirst() throws Exception {
        ForumMenuActivity activity = start(forum(1042));
        // A second fragment is pushed above the root. Back must then pop it, restore and unhide
        // the root, and keep the activity open.
        activity.showFragment(new Fragment());
        shadowOf(getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertSame(activity.rootFragment, activity.currentFragment);
        assertFalse(activity.rootFragment.isHidden());
        assertFalse(activity.isFinishing());
    }
}
