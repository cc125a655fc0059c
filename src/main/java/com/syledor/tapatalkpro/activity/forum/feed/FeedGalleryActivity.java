/*
 * Shows a forum's gallery as a paged card list, loading each page in the background and opening
 * the matching thread when a card is tapped. open starts the activity with the forum id extra.
 * onCreate wires the toolbar, pull-to-refresh, adapter, decoration and scroll listener, then
 * requests page 1. loadFeed fetches with GalleryFetchAction, maps through GalleryResultMapper on
 * the io scheduler, and delivers on the main thread while bound to the activity lifecycle. The
 * public fields page, loading, failed and refreshing are shared state: the subscriber and
 * stopLoading update them, and the refresh and scroll listeners are handed this activity.
 */
package com.syledor.tapatalkpro.activity.forum.feed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gcspublishing.tractorforum.R;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.postlib.model.Topic;
import com.tapatalk.postlib.util.OpenThreadBuilder;

import core.main.app.activity.forum.feed.FeedGalleryAdapter;
import core.main.app.activity.forum.feed.FeedGalleryHelper;
import core.main.app.activity.forum.feed.GalleryFetchAction;
import core.main.app.activity.forum.feed.GalleryItemDecoration;
import core.main.app.activity.forum.feed.GalleryRefreshListener;
import core.main.app.activity.forum.feed.GalleryResultMapper;
import core.main.app.activity.forum.feed.GalleryScrollListener;
import core.main.app.util.ThemeUtil;
import core.main.app.util.TransitionUtil;
import core.main.base.BaseForumActivity;
import core.shared.common.util.CommonUtil;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedGalleryActivity extends BaseForumActivity implements FeedGalleryAdapter.OnCardActionListener{

    public FeedGalleryActivity activity;
    public ActionBar           actionBar;
    /**
     * The page being loaded. The value 1 means results replace the list instead of being appended.
     */
    public int                 page    = 1;
    public MultiSwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public FeedGalleryAdapter adapter;
    /**
     * Set before a load starts and cleared only by stopLoading.
     */
    public boolean loading = false;
    /**
     * Set when a load errors or returns no items.
     */
    public boolean failed  = false;
    /**
     * A two-column vertical staggered grid. It is swapped in only once page 1 returns items; while
     * loading and for an empty or failed first page, a plain LinearLayoutManager is used.
     */
    public StaggeredGridLayoutManager layoutManager;
    public boolean refreshing = false;

    /**
     * Expects a non-null forum. The transition runs after the activity is started.
     */
    public static void open(Activity activity, TapatalkForum forum) {
        Intent intent=new Intent(activity, FeedGalleryActivity.class);
        intent.putExtra("tapatalk_forum_id",forum.getId());
        activity.startActivity(intent);

        TransitionUtil.startTransition(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_gallery);
        activity = this;

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        setToolbar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.upper_gallery);
        }

        swipeRefreshLayout.setColorSchemeResources(ThemeUtil.getRefreshColors());
        swipeRefreshLayout.setOnRefreshListener(new GalleryRefreshListener(this));

        adapter = new FeedGalleryAdapter(activity, this);
        // GAP_HANDLING_NONE stops the grid from moving items between columns to fill gaps.
        layoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // A single-column list is set while loading; onNext switches to the grid when the first
        // page has items.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.gallery_card_padding_start),
                getResources().getDimensionPixelOffset(R.dimen.gallery_card_padding_top),
                getResources().getDimensionPixelOffset(R.dimen.gallery_card_padding_end),
                getResources().getDimensionPixelOffset(R.dimen.gallery_card_padding_start));
        recyclerView.addItemDecoration(new GalleryItemDecoration(this), -1);
        recyclerView.setAdapter(adapter);
        adapter.showLoading();

        recyclerView.addOnScrollListener(new GalleryScrollListener(this));

        // The flags are reset and page is set to 1 before the first page is requested.
        if(!loading) {
            loading = true;
            failed = false;
            page = 1;
            loadFeed(page);
        }
    }

    /**
     * pageNumber is passed to the fetch, but the subscriber branches on the field page as it
     * stands when results arrive. bindToLifecycle ties the subscription to the activity's
     * lifecycle.
     */
    public final void loadFeed(final int pageNumber) {
        FeedGalleryHelper feedUtil = new FeedGalleryHelper(activity);
        String forumId = String.valueOf(this.forumId);
        Observable.create(new GalleryFetchAction(feedUtil, forumId, pageNumber), Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .map(new GalleryResultMapper(feedUtil, forumId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure on page 1 shows the empty state in a single-column list. On
                        // later pages, the cards already shown stay.
                        failed = true;
                        stopLoading();
                        if(page == 1) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            adapter.showEmpty("forum_gallery");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The mapper's output is treated as a List of card models.
                        List models = (List) o;
                        if (CommonUtil.isNotEmpty(models)) {
                            // The first page clears any old data, fills it with the new models and
                            // switches to the grid.
                            if(page == 1) {
                                adapter.getData().clear();
                                adapter.getData().addAll(models);
                                recyclerView.setLayoutManager(layoutManager);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.getData().addAll(models);
                                // The start index is the old size. For example, 10 items plus 6
                                // new ones gives size 16, so positions 10 to 15 are reported as
                                // inserted.
                                adapter.notifyItemRangeInserted(adapter.getData().size() - models.size(), models.size());
                            }
                        } else {
                            if(page == 1) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                adapter.showEmpty("forum_gallery");
                            }
                            // An empty result sets failed on every page, but only page 1 shows the
                            // empty state.
                            failed = true;
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (swipeRefreshLayout != null) {
            // Horizontal padding is reread from resources for the new configuration, and every
            // card is rebound.
            int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            swipeRefreshLayout.setPadding(padding,0, padding,0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCardAction(CardActionName name, Object object, int position) {
        // only the card action FeedGallery_CardClick opens the gallery item's thread
        if (name == CardActionName.FeedGallery_CardClick && object instanceof FeedGalleryVM) {
            FeedGalleryVM galleryVM = (FeedGalleryVM) object;
            // The Topic carries only the topic and post ids and travels inside ThreadParams.
            Topic topic = new Topic();
            topic.setId(galleryVM.getTopicId());
            topic.setPostId(galleryVM.getPostId());
            int forumId = this.forumId;
            OpenThreadBuilder.ThreadParams params = new OpenThreadBuilder.ThreadParams();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The thread screen is reached through an implicit VIEW intent whose URI scheme is the
            // app's package name.
            intent.setData(Uri.parse(getApplication().getPackageName() + "://thread/view_topic"));
            params.forumId = forumId;
            params.mode = 4;
            intent.putExtra("tapatalk_forum_id", forumId);
            params.topic = topic;
            intent.putExtra("forum_thread_params", params);
            int requestCode = params.requestCode;
            // The screen is started for a result only when params.requestCode is nonzero.
            if (requestCode != 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
        }
    }
    
    /**
     * Clears both busy flags and every loading indicator. It runs on completion and on error, not
     * after each onNext.
     */
    public void stopLoading() {
        refreshing = false;
        loading = false;
        hideProgress();
        adapter.hideLoading();
        adapter.hideLoadMore();
    }

    private void hideProgress() {
        if (swipeRefreshLayout != null) {
            // Re-enables pull-to-refresh and stops its spinner. This is skipped when the layout is
            // not set.
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
