/*
 * Hosts a stack of fragments in one container, showing only the top one and hiding the rest, and
 * unwinds that stack when Back or Up is pressed. onCreate creates the stack first. It then either
 * pushes a feed fragment built from intent extras or loads the forum status in the background and
 * hands it to a mapper and a subscriber that both receive this activity. When the stack cannot be
 * unwound further, the activity finishes. The exception is when it was opened from a push and a
 * forum is known: then it restarts the sliding-menu screen in a fresh task.
 */
package com.syledor.tapatalkpro.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gcspublishing.tractorforum.R;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;

import core.main.app.activity.forum.ForumMenuStatusMapper;
import core.main.app.activity.forum.ForumMenuSubscriber;
import core.main.app.ui.page.FeedsFragment;
import core.main.app.util.ThemeUtil;
import core.main.base.BaseForumActivity;
import core.shared.common.util.CommonUtil;

import java.util.Stack;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForumMenuActivity extends BaseForumActivity {

    /**
     * Read from the page_type extra in onCreate, and 0 when the extra is absent.
     */
    public int pageType;
    /**
     * True when started with the isFromPush extra. It decides whether leaving this screen returns
     * to the sliding menu instead of only finishing.
     */
    public boolean fromPush = false;
    /**
     * Tracks the top of fragmentStack. It is updated on every show and pop and also receives
     * forwarded permission results.
     */
    public Fragment currentFragment;
    public Fragment rootFragment;
    /**
     * Fragments in push order, with the top one visible. It is null until onCreate runs.
     */
    public Stack<Fragment> fragmentStack;
    /**
     * Pops only when at least two fragments are stacked, so the bottom fragment is never removed
     * here. With one or none left, the whole screen is left instead.
     */
    public void handleBack() {
        if (fragmentStack != null && fragmentStack.size() > 1) {
            Fragment removeFragment =  fragmentStack.peek();
            fragmentStack.pop();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragmentStack.size() == 0){
                if (fromPush && forum != null){
                    returnToSlidingMenu();
                }
                return;
            }

            // The keyboard is hidden only when the removed fragment has a created view.
            if (removeFragment.getView() != null) {
                CommonUtil.hideSoftKeyboard(this);
            }
            Fragment nextFragment = fragmentStack.peek();
            // The popped fragment leaves the container and the one beneath it, which showFragment
            // had hidden, is shown again. For example, stack [A, B] becomes [A] with A visible.
            fragmentTransaction.remove(removeFragment);
            fragmentTransaction.show(nextFragment);

            fragmentTransaction.commit();

            currentFragment = nextFragment;

        } else {
            if (fromPush && forum != null){
                returnToSlidingMenu();
            } else {
                finish();
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes the sliding menu replace the current task, and this
     * activity then finishes. Requires forum to be non-null.
     */
    public final void returnToSlidingMenu() {
        Intent intent = new Intent();
        intent.setClass(this, SlidingMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("tapatalk_forum_id", forum.getId());
        intent.putExtra("shortcut", true);

        intent.putExtra("fromNotificationGroup", true);
        // When the forum carries a tapatalkForum, that id overwrites the tapatalk_forum_id put
        // above.
        if (forum.tapatalkForum != null){
            intent.putExtra("tapatalk_forum_id", forum.tapatalkForum.getId());
        }

        startActivity(intent);
        finish();
    }

    /**
     * The fragment is tagged by its simple class name and added only if no fragment with that tag
     * exists yet; otherwise it is just shown. Requires fragmentStack to have been created in
     * onCreate.
     */
    public void showFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
            fragmentTransaction.add(R.id.container, fragment, fragment.getClass().getSimpleName());
        }
        // The previous top is hidden, not removed, so it stays in the manager and handleBack can
        // show it again.
        if (fragmentStack.size() > 0) {
            fragmentTransaction.hide(fragmentStack.peek());
        }

        fragmentTransaction.show(fragment);
        fragmentStack.push(fragment);
        fragmentTransaction.commit();

        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forum_menu_activity);

        View toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);

        // Created before either branch below, since showFragment pushes onto it.
        fragmentStack = new Stack<>();

        pageType = getIntent().getIntExtra("page_type", 0);
        fromPush = getIntent().getBooleanExtra("isFromPush", false);

        // page type 667 shows a page for the given url and title
        if(pageType == 667) {
            String url = getIntent().getStringExtra("url");
            String title = getIntent().getStringExtra("title");
            FeedsFragment feedsFragment = new FeedsFragment();
            feedsFragment.url = url;
            feedsFragment.title = title;

            rootFragment = feedsFragment;
            showFragment(feedsFragment);
        } else {
            // For any other page type, the forum status loads on the io scheduler, and the result
            // is delivered on the main thread to a subscriber built with this activity.
            loadForumStatus(forumId)
                    .flatMap(new ForumMenuStatusMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ForumMenuSubscriber(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow follows the same path as Back.
        if (item.getItemId() == android.R.id.home) {
            handleBack();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the root fragment and to the current top fragment, each only when it is
        // set.
        if (rootFragment != null)
            rootFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (currentFragment != null)
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
