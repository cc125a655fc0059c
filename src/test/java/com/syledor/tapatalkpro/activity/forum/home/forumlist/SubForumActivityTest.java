/*
 * Exercises SubForumActivity, which keeps a stack of subforum ids and one fragment per id, tagged
 * with that id. All tests use forum 1042 against a server started from forum.json and open
 * subforums through the static starters or an intent. waitFor polls the main looper until the
 * visible fragment's name matches. The tests cover the three starters, the no-permission view and
 * its login path, a repeated new-topic event, pushing and popping children across recreation, back
 * to the forum root, an unknown forum, and a result reaching the top fragment.
 */
package com.syledor.tapatalkpro.activity.forum.home.forumlist;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gcspublishing.tractorforum.R;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.tapatalk.base.cache.dao.TkForumDaoCore;
import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.base.model.TapatalkForum;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import base.util.EventMessage;
import base.util.ForumStatusStore;
import framework.BaseForumActivity;
import start.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubForumActivityTest {

    @BeforeClass
    public static void startStub() throws Exception {
        String url = StubServer.start("stubs/forum.json");
        // a forum that an earlier test class of this JVM loaded follows the stub's address
        if (ForumStatusStore.Holder.INSTANCE.get(1042) != null) {
            ForumStatusStore.Holder.INSTANCE.get(1042).tapatalkForum.url = url;
        }
    }

    /**
     * Unlike the gallery tests' helper, this one asserts the condition after at most 100 rounds of
     * 50 ms, so a timeout fails right here. There is no final idle.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static Intent subforumId(String id) {
        return new Intent().putExtra("tapatalk_forum_id", 1042).putExtra("subforum_id", id);
    }

    /** The names of the visible subforum fragments. */
    static String shown(SubForumActivity activity) {
        // Names of all visible fragments are joined with no separator, so two visible fragments
        // would give "EnginesDiesel Engines". An equality check against one name therefore also
        // proves that only one fragment is visible.
        StringBuilder names = new StringBuilder();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null) {
                names.append(((TextView) fragment.getView().findViewById(R.id.subforum_name)).getText());
            }
        }
        return names.toString();
    }

    /** A row of the top fragment's list, once laid out. */
    static View topRow(SubForumActivity activity, int position) {
        // The top id on subforumIdStack is also the tag of its fragment, which is how the top list
        // is found.
        Fragment top = activity.getSupportFragmentManager().findFragmentByTag(activity.subforumIdStack.peek());
        RecyclerView list = top.getView().findViewById(R.id.subforum_list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Null until the row is laid out, so callers that poll with waitFor check for null first.
        return row == null ? null : row.itemView;
    }

    static void post(String action, Object... params) {
        HashMap<String, Object> map = new HashMap<>();
        // Arguments are alternating key and value pairs, so ("a", 1, "b", 2) gives {a=1, b=2}. An
        // odd count throws ArrayIndexOutOfBoundsException and a non-String key throws
        // ClassCastException.
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        BaseForumActivity.post(new EventMessage(action, map));
    }

    @Test
    public void eachStarterShowsItsSubforum() throws Exception {
        Activity launcher = Robolectric.setupActivity(SlidingMenuActivity.class);
        TapatalkForum forum = TapatalkForum.load(launcher, 1042);
        Subforum engines = new Subforum();
        engines.setSubforumId("21");
        engines.setName("Engines");
        // Runs the three starters (by Subforum object, by id, by name) through the same checks;
        // each must end with only subforum 21 on the stack.
        for (int starter = 0; starter < 3; starter++) {
            if (starter == 0) {
                SubForumActivity.startWithSubforum(launcher, forum, engines);
            } else if (starter == 1) {
                SubForumActivity.startWithSubforumId(launcher, forum, "21");
            } else {
                SubForumActivity.startWithSubforumName(launcher, forum, "Engines");
            }
            SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup().get();
            waitFor(() -> "Engines".equals(shown(activity)));
            assertEquals("[21]", activity.subforumIdStack.toString());
            assertFalse(activity.progressDialog.isShowing());
        }
    }

    @Test
    public void unknownSubforumShowsNoPermissionAndEventsReloadAndTip() throws Exception {
        // Subforum 99 is expected to yield the no-permission message instead of a list.
        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class, subforumId("99")).setup().get();
        waitFor(() -> activity.noDataView.getVisibility() == View.VISIBLE);
        // As a guest the message carries a second Log in line, and the whole no-data view is the
        // tap target.
        assertEquals("You do not have permission to view this subforum.\nLog in", activity.messageText.getText().toString());
        // the login line opens the sign-in stand-in, whose sign-in posts the login event
        activity.noDataView.performClick();
        ObJoinActivity join = Robolectric.buildActivity(ObJoinActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ViewGroup) join.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // After the login event the Log in line disappears, leaving only the permission sentence.
        waitFor(() -> "You do not have permission to view this subforum.".equals(activity.messageText.getText().toString()));
        // The login flag lives in the shared store, so it is reset here to keep later tests signed
        // out.
        ForumStatusStore.Holder.INSTANCE.get(1042).login = false;

        // The same event is posted twice, yet only one toast may appear, so a repeat for the same
        // subforum must be ignored.
        post("show_kin_new_topic_toast_in_subforum", "tapatalk_forumid", 1042, "subforumid", "99");
        post("show_kin_new_topic_toast_in_subforum", "tapatalk_forumid", 1042, "subforumid", "99");
        shadowOf(getMainLooper()).idle();
        assertEquals("Tap + to start a new topic in this subforum.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void childrenStackAndBackPops() throws Exception {
        ActivityController<SubForumActivity> controller = Robolectric.buildActivity(SubForumActivity.class, subforumId("21")).setup();
        SubForumActivity activity = controller.get();
        waitFor(() -> "Engines".equals(shown(activity)));
        // The first row of Engines opens its child 23, Diesel Engines, and pushes that id onto the
        // stack.
        topRow(activity, 0).performClick();
        waitFor(() -> "Diesel Engines".equals(shown(activity)));
        assertEquals("[21, 23]", activity.subforumIdStack.toString());
        // A null KeyEvent is passed, so back handling must work from the key code alone.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitFor(() -> "Engines".equals(shown(activity)));

        // recreated with a child open: the stack and its fragments survive, and back pops them
        topRow(activity, 0).performClick();
        waitFor(() -> "Diesel Engines".equals(shown(activity)));
        controller.recreate();
        SubForumActivity recreated = controller.get();
        waitFor(() -> !recreated.progressDialog.isShowing());
        assertEquals("[21, 23]", recreated.subforumIdStack.toString());
        assertEquals("Diesel Engines", shown(recreated));
        // The up button pops like back. With only 21 left, a second up finishes the activity.
        recreated.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitFor(() -> "Engines".equals(shown(recreated)));
        recreated.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void backFromAStartAtTheRootOpensTheForumRoot() throws Exception {
        Activity launcher = Robolectric.setupActivity(SlidingMenuActivity.class);
        // Unlike the other starters, this one makes back open the forum root instead of only
        // closing.
        SubForumActivity.startFromRootWithBack(launcher, TapatalkForum.load(launcher, 1042), "21");
        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        waitFor(() -> "Engines".equals(shown(activity)));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Intent root = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlidingMenuActivity.class.getName(), root.getComponent().getClassName());
        assertEquals(1042, root.getIntExtra("tapatalk_forum_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownForumToastsAndCloses() throws Exception {
        // Forum 999 is expected to be unknown, so lookup fails before any subforum loads.
        Intent intent = new Intent().putExtra("tapatalk_forum_id", 999).putExtra("subforum_id", "21");
        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        assertEquals("This forum could not be found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultReachesTopFragment() throws Exception {
        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class, subforumId("21")).setup().get();
        waitFor(() -> "Engines".equals(shown(activity)));
        Subforum gearboxes = new Subforum();
        gearboxes.setSubforumId("24");
        gearboxes.setName("Gearboxes");
        gearboxes.setParentId("21");
        // A new child of 21 is saved straight into the subforum cache, without going through the
        // server.
        TkForumDaoCore.getSubforumDao().save(1042, Collections.singletonList(gearboxes));
        // Request code 1 with RESULT_OK and no data must make the top fragment reload its list
        // from the cache, which puts Gearboxes at row 0.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        // Each row's item view is itself a TextView; the null check waits until row 0 is laid out.
        waitFor(() -> topRow(activity, 0) != null && "Gearboxes".contentEquals(((TextView) topRow(activity, 0)).getText()));
    }
}
