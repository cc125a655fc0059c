/*
 * Shows one subforum of a forum, found from a Subforum object, an id or a name passed in the
 * launching intent. onCreate reads the intent and any saved state, shows a progress dialog and
 * loads the forum status if needed. loadSubforum then looks in the local subforum DAO, and on a
 * miss starts a SubforumDataFetcher whose "get_category_subforum" event calls loadSubforum again.
 * openSubforum passes the result to SubforumOpener at most once per load. Subforum fragments sit
 * in the fl_content frame, tagged by id, and subforumIdStack keeps their order so navigateBack can
 * unwind them.
 */
package com.syledor.tapatalkpro.activity.forum.home.forumlist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gcspublishing.tractorforum.R;
import com.tapatalk.base.analytics.TapatalkTracker;
import com.tapatalk.base.cache.dao.TkForumDaoCore;
import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.util.TkRxException;

import app.forumhome.ForumRootLauncher;
import app.login.LoginPrompt;
import app.prefs.TipPreferences;
import app.request.SubforumDataFetcher;
import app.subforum.SubforumFragment;
import app.subforum.SubforumOpener;
import app.tip.TipToast;
import app.util.UiHelper;
import base.common.CollectionUtil;
import base.report.ForumActionReporter;
import base.util.EventMessage;
import base.util.ForumStatusStore;
import base.util.StringUtil;
import base.util.ThemeUtil;
import framework.BaseForumActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Stack;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubForumActivity extends BaseForumActivity {

    /**
     * Ids of the subforum fragments added to fl_content, bottom to top; each id is also that
     * fragment's tag, and the top id is the visible one.
     */
    public Stack<String> subforumIdStack;
    public String subforumId;
    public String subforumName;
    public Subforum subforum;
    /**
     * Set once a SubforumDataFetcher request has been made, so a later cache miss shows the
     * no-permission view instead of fetching again.
     */
    public boolean hasFetchData;
    /**
     * Set by openSubforum so repeated loads open the subforum only once.
     */
    public boolean hasOpenSubforum;
    public View noDataView;
    public TextView messageText;
    public FrameLayout contentLayout;
    /**
     * Read from "intent_backto"; 16 makes navigateBack relaunch the forum root before finishing.
     */
    public int backToCode = 0;
    public ProgressDialog progressDialog;

    public SubForumActivity() {
        this.subforumIdStack = new Stack<>();
    }

    /**
     * Passes only the name, so loadSubforum takes its name branch, which fetches before it looks
     * in the cache.
     */
    public static void startWithSubforumName(Activity activity, TapatalkForum tapatalkForum, String subforumName) {
        Intent intent = new Intent(activity, SubForumActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkForum.getId());
        intent.putExtra("subforum_name", subforumName);
        activity.startActivity(intent);
        UiHelper.applyOpenTransition(activity);
    }

    /**
     * The Subforum goes in as a serializable extra; onCreate also takes its id when no
     * "subforum_id" extra is present.
     */
    public static void startWithSubforum(Activity activity, TapatalkForum tapatalkForum, Subforum subforum) {
        Intent intent = new Intent(activity, SubForumActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkForum.getId());
        intent.putExtra("subforum", subforum);
        activity.startActivity(intent);
        UiHelper.applyOpenTransition(activity);
    }

    public static void startWithSubforumId(Activity activity, TapatalkForum tapatalkForum, String subforumId) {
        Intent intent = new Intent(activity, SubForumActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkForum.getId());
        intent.putExtra("subforum_id", subforumId);
        activity.startActivity(intent);
        UiHelper.applyOpenTransition(activity);
    }

    /**
     * Opens the subforum by id and marks the launch with back-to code 16. onCreate reads
     * "intent_backto" into backToCode, and navigateBack relaunches the forum root when it sees
     * that code.
     */
    public static void startFromRootWithBack(Activity activity, TapatalkForum forum, String categoryId) {
        Intent intent = new Intent(activity, SubForumActivity.class);
        intent.putExtra("tapatalk_forum_id", forum.getId());
        intent.putExtra("subforum_id", categoryId);
        intent.putExtra("subforum_id", categoryId);
        intent.putExtra("intent_backto", 16);
        activity.startActivity(intent);
        UiHelper.applyOpenTransition(activity);
    }

    /**
     * Unwinds one stacked subforum per call and closes the screen once none is left. Example: with
     * stack [A, B], B is popped, its fragment removed and A shown again; with [A], A is popped,
     * the stack empties and the activity finishes. An empty stack means nothing was shown yet, so
     * it finishes at once.
     */
    public void navigateBack() {
        if (this.subforumIdStack.isEmpty()) {
            if (this.backToCode == 16) {
                new ForumRootLauncher(this, this.forumStatus.tapatalkForum).launch();
            }
            finish();
            return;
        }
        String id = this.subforumIdStack.pop();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fg = fm.findFragmentByTag(id);
        if (this.subforumIdStack.size() > 0) {
            if (fg != null) {
                ft.remove(fg);
                ft.commit();
            }
            // isBack is true, so showSubforumFragment does not hide anything and takes its show
            // branch, because A is still on the stack.
            showSubforumFragment(subforumIdStack.peek(), true);
        } else {
            if (this.backToCode == 16) {
                new ForumRootLauncher(this, this.forumStatus.tapatalkForum).launch();
            }
            finish();
        }
    }

    /**
     * Skipped while finishing; onDestroy closes the dialog in that case.
     */
    public final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing() && !isFinishing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * When the user is not logged in, the whole no-data view becomes a tap target for the login
     * prompt. A coloured login line is added under the message. For a logged-in user the listener
     * is cleared, so a tap does nothing.
     */
    public final void showNoPermission() {
        this.dismissProgress();
        this.noDataView.setVisibility(View.VISIBLE);
        if (!this.forumStatus.isLogin()) {
            this.noDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoginPrompt(SubForumActivity.this)
                            .start(SubForumActivity.this.forumStatus, null);
                }
            });
            CharSequence concat = TextUtils.concat(getString(R.string.no_permission_for_subforum), "\n",
                    UiHelper.colorText(getString(R.string.onboarding_login),
                            ContextCompat.getColor(this, R.color.theme_light_blue_2092f2)));
            this.messageText.setText(concat);
        } else {
            this.noDataView.setOnClickListener(null);
            this.messageText.setText(R.string.no_permission_for_subforum);
        }
    }

    /**
     * The dialog is created once and reused on later calls. It can be cancelled by the user;
     * openSubforum and showNoPermission dismiss it.
     */
    public final void showProgress() {
        if (this.progressDialog == null) {
            (this.progressDialog = new ProgressDialog(this)).setMessage(super.getResources().getString(R
                    .string.loading));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(true);
        }
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    /**
     * Tries the sources in order: a Subforum object, then an id, then a name. isFromCache is false
     * on the first load and on login reloads; fetcher events pass their own value. A miss after
     * the fetch shows the no-permission view only when isFromCache is false, so a cache-only
     * result never shows it.
     */
    public final void loadSubforum(boolean isFromCache) {
        if (this.forumStatus == null) {
            // Without a forum status nothing can be looked up; onCreate loads the status first and
            // then calls back in.
            return;
        } else {
            if (this.subforum != null) {
                Subforum cached = TkForumDaoCore.getSubforumDao().fetchSubforum(
                        this.forumStatus.tapatalkForum.getId().intValue(), this.subforum.getSubforumId());
                // When the passed object has no forum data, the cache is also searched by its
                // name.
                if (cached == null && !this.subforum.getForumData()) {
                    cached = TkForumDaoCore.getSubforumDao().fetchDataWithSubforumName(this.forumStatus.getId(),
                            this.subforum.getName());
                }
                if (cached == null) {
                    // The passed object is opened as it is, with no network fetch, when no cached
                    // copy exists.
                    this.openSubforum(this.subforum);
                } else {
                    // The cached copy takes its subscribe flag from the passed object.
                    cached.setSubscribe(this.subforum.isSubscribe());
                    this.openSubforum(cached);
                }
            } else if (this.subforumId != null) {
                Subforum cached = TkForumDaoCore.getSubforumDao().fetchSubforum(
                        this.forumStatus.tapatalkForum.getId().intValue(), this.subforumId);
                if (cached == null) {
                    // The first miss starts a fetch; the fetcher's event calls this method again
                    // with the result.
                    if (!this.hasFetchData) {
                        new SubforumDataFetcher(this).fetch(this, this.forumStatus, true);
                        this.hasFetchData = true;
                    } else if (!isFromCache) {
                        this.showNoPermission();
                    }
                } else {
                    this.openSubforum(cached);
                }
            } else if (this.subforumName != null) {
                // The name branch always fetches on its first call, even if a cached match exists,
                // and only looks in the cache on later calls.
                if (!this.hasFetchData) {
                    new SubforumDataFetcher(this).fetch(this, this.forumStatus, true);
                    this.hasFetchData = true;
                } else {
                    Subforum cached = TkForumDaoCore.getSubforumDao().fetchDataWithSubforumName(
                            this.forumStatus.getId(), this.subforumName);
                    if (cached == null) {
                        if (!isFromCache) {
                            this.showNoPermission();
                        }
                    } else {
                        this.openSubforum(cached);
                    }
                }
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // Slides the screen out to the right; any exception from the transition is printed and
            // ignored.
            this.overridePendingTransition(R.anim.activity_not_move, R.anim.activity_right_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1 and 2 are passed on, and only to the top stacked fragment when it
        // is a SubforumFragment.
        if (requestCode == 1 || requestCode == 2) {
            FragmentManager fm = this.getSupportFragmentManager();
            if (!this.subforumIdStack.isEmpty()) {
                Fragment fragment = fm.findFragmentByTag(this.subforumIdStack.peek());
                if (fragment instanceof SubforumFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_framelayout);
        this.noDataView = findViewById(R.id.nodata_view);
        this.messageText = findViewById(R.id.message_text);
        this.contentLayout = this.findViewById(R.id.fl_content);
        this.contentLayout.setBackgroundColor(ThemeUtil.getThemeColor(this, R.color.gray_e8, R.color.all_black));
        // The saved list is in bottom-to-top order, so pushing its items in sequence rebuilds the
        // same top.
        if (savedInstanceState != null) {
            this.hasFetchData = savedInstanceState.getBoolean("HAS_FETCH_DATA");
            this.hasOpenSubforum = savedInstanceState.getBoolean("HAS_OPEN_SUBFORUM");
            ArrayList savedStack = (ArrayList) savedInstanceState.getSerializable("sub_forum_id_stack");
            if (CollectionUtil.isNotEmpty(savedStack)) {
                for (Object id : savedStack) {
                    this.subforumIdStack.push(id.toString());
                }
            }
        }

        this.subforum = (Subforum) this.getIntent().getSerializableExtra("subforum");
        this.subforumId = this.getIntent().getStringExtra("subforum_id");
        // A launch with only a Subforum still gets an id here for later matching, such as the
        // new-topic tip event.
        if (StringUtil.isEmpty(this.subforumId) && this.subforum != null) {
            this.subforumId = this.subforum.getSubforumId();
        }

        this.subforumName = this.getIntent().getStringExtra("subforum_name");
        this.backToCode = this.getIntent().getIntExtra("intent_backto", 0);
        this.setToolbar(this.findViewById(R.id.toolbar));
        // Shown before any loading; openSubforum or showNoPermission dismiss it.
        this.showProgress();
        if (this.forumStatus == null) {
            // Loads the forum and then its status on an io thread, and handles the result on the
            // main thread. bindToLifecycle ties the subscription to this activity's lifecycle.
            this.loadTapatalkForum(this.tapatalkForumId).flatMap(forum -> this.loadForumStatus(forum))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle()).subscribe(new
                            Subscriber<Object>() {
                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        // Any error closes the screen; a TkRxException shows its
                                        // message first.
                                        if (e instanceof TkRxException) {
                                            TkRxException rxException = (TkRxException) e;
                                            Toast.makeText(SubForumActivity.this, rxException.getMsg(), Toast
                                                    .LENGTH_SHORT).show();
                                        }
                                        SubForumActivity.this.finish();
                                    } catch (Exception ignored) {
                                    }
                                }

                                @Override
                                public void onNext(Object status) {
                                    // Both flags are cleared before the lookup, so each creation
                                    // starts a fresh fetch-and-open cycle.
                                    SubForumActivity.this.hasFetchData = false;
                                    SubForumActivity.this.hasOpenSubforum = false;
                                    SubForumActivity.this.loadSubforum(false);
                                }

                                @Override
                                public void onCompleted() {
                                }
                            });
        } else {
            // The status is already there, so the forum is taken from it and the lookup starts at
            // once.
            this.tapatalkForum = this.forumStatus.tapatalkForum;
            this.hasFetchData = false;
            this.hasOpenSubforum = false;
            this.loadSubforum(false);
        }

        // Reports the view; the subscriber does nothing with the result or any error.
        ForumActionReporter.getInstance().report(this, this.forumStatus, "view subforum").subscribe(new Subscriber<Object>() {
            @Override
            public void onNext(Object result) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        TapatalkTracker tracker = TapatalkTracker.getInstance();
        tracker.trackEvent("Forum Subforum: View");
    }

    @Override
    public void onDestroy() {
        // dismissProgress skips a finishing screen, so the dialog is closed here.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(EventMessage event) {
        // Login events go to the else branch; every other action is checked against the two names
        // below.
        if (!"com.syledor.tapatalkpro.activity|login_request".equals(event.getAction()) && !"com.syledor.tapatalkpro.activity|login_mode_request".equals(event.getAction())) {
            if ("com.syledor.tapatalkpro.activity|get_category_subforum".equals(event.getAction())) {
                HashMap<String, Object> params = event.getParams();
                // Only events for this forum, compared with getForumId, trigger a reload;
                // is_from_cache decides whether a miss shows the no-permission view.
                if (this.forumStatus != null && this.forumStatus.getForumId().equals(params.get("tapatalk_forumid"))) {
                    this.loadSubforum(((Boolean) params.get("is_from_cache")));
                }
            } else if ("show_kin_new_topic_toast_in_subforum".equalsIgnoreCase(event.getAction())) {
                // The tip toast needs the forum id and the subforum id to match this screen, and
                // the tip preference to allow "new_topic".
                if (this.forumStatus != null && this.forumStatus.getId().equals(event.getParams().get("tapatalk_forumid")) && event.getParams().get
                        ("subforumid").equals(this.subforumId) && TipPreferences.INSTANCE.shouldShow("new_topic")) {
                    new TipToast(this, "new_topic").show();
                }
            }
        } else {
            // After a login for this forum, the status is reread from the store. A reload runs
            // only when no subforum fragment is stacked yet; hasFetchData is cleared so the reload
            // fetches again.
            int forumId = event.getInt("forumid");
            if (this.forumStatus != null && this.forumStatus.getId().intValue() == forumId) {
                this.forumStatus = ForumStatusStore.Holder.INSTANCE.get(forumId);
                if (CollectionUtil.isEmpty(this.subforumIdStack)) {
                    this.noDataView.setVisibility(View.GONE);
                    this.hasFetchData = false;
                    this.showProgress();
                    this.loadSubforum(false);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through navigateBack, so stacked fragments unwind one at a time before
        // the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.navigateBack();
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button unwinds the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            this.navigateBack();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("HAS_FETCH_DATA", this.hasFetchData);
        outState.putBoolean("HAS_OPEN_SUBFORUM", this.hasOpenSubforum);
        // The stack is stored as an ArrayList only when it is non-empty; onCreate pushes its items
        // back in order.
        if (!this.subforumIdStack.isEmpty()) {
            outState.putSerializable("sub_forum_id_stack", new ArrayList(Arrays.asList(this.subforumIdStack
                    .toArray())));
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * The progress dialog is dismissed even when the open is skipped. Later calls do nothing once
     * hasOpenSubforum is set or if forumStatus or subforum is null.
     */
    public final void openSubforum(Subforum subforum) {
        this.dismissProgress();
        if (this.forumStatus != null && subforum != null && !this.hasOpenSubforum) {
            this.hasOpenSubforum = true;
            SubforumOpener opener = new SubforumOpener(SubForumActivity.this, this
                    .forumStatus);
            opener.callback = new SubforumOpener.Callback() {
            };
            opener.open(subforum);
        }

    }

    /**
     * Shows the fragment for an id, reusing one already on the stack or adding a new one. Example:
     * with stack [A, B, C], a request for A pops C and B, removes their fragments and shows A.
     * With stack [A], a request for D builds a new fragment, hides A, adds D tagged "D" and pushes
     * it, giving [A, D].
     */
    public void showSubforumFragment(String subForumId, boolean isBack) {
        if (this.forumStatus != null) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag(subForumId);
            // When the id is already on the stack, every entry above it is removed and its
            // fragment, if found, goes to ft.remove. This keeps each id on the stack at most once.
            if (this.subforumIdStack.contains(subForumId)) {
                // drop every fragment stacked above the requested one
                while (!this.subforumIdStack.isEmpty() && !this.subforumIdStack.peek().equals(subForumId)) {
                    Fragment popped = fm.findFragmentByTag(this.subforumIdStack.pop());
                    if (popped != null) {
                        ft.remove(popped);
                    }
                }
            }

            // No fragment carries this tag, so one is built from the cached subforum. On a cache
            // miss a bare Subforum is used that holds only the forum id and the subforum id.
            if (fragment == null) {
                Subforum subforum = TkForumDaoCore.getSubforumDao().fetchSubforum(this.tapatalkForumId, subForumId);
                if (subforum == null) {
                    subforum = new Subforum();
                    subforum.setTapatalkForumId(String.valueOf(this.tapatalkForumId));
                    subforum.setSubforumId(subForumId);
                }

                TapatalkForum tapatalkForum = this.forumStatus.tapatalkForum;
                fragment = new SubforumFragment();
                Bundle args = new Bundle();
                args.putSerializable("subforum", subforum);
                args.putInt("tapatalk_forum_id", tapatalkForum.getId());
                fragment.setArguments(args);
            }

            // For a forward move, the fragment that is currently on top goes to ft.hide before the
            // new one is shown.
            if (!isBack && !this.subforumIdStack.isEmpty()) {
                Fragment current = fm.findFragmentByTag(this.subforumIdStack.peek());
                if (current != null) {
                    ft.hide(current);
                }
            }

            // An id still on the stack is already in the frame, so it is shown with the exit
            // animation; a new id is added under its own tag.
            if (this.subforumIdStack.contains(subForumId)) {
                ft.setCustomAnimations(R.anim.fragment_slide_not_move, R.anim.fragment_slide_right_exit, 0, 0);
                ft.show(fragment);
            } else {
                ft.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_not_move, 0, 0);
                ft.add(R.id.fl_content, fragment, subForumId);
            }

            ft.commit();
            // The push comes after the commit, and only for a new id, so the stack holds each id
            // at most once.
            if (!this.subforumIdStack.contains(subForumId)) {
                this.subforumIdStack.push(subForumId);
            }

        }
    }
}
