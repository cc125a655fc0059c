/*
 * Runs a GIF search screen: text typed in the search box is debounced and handed to a presenter,
 * which reports back through the view callbacks here to show loading, empty, error or result
 * states. Result states use a two-column staggered grid and every other state a plain list, so
 * each callback swaps the layout manager along with the adapter contents. Tapping a GIF either
 * sends a guest to the join screen or returns the chosen GIF to the calling activity as an Image
 * extra and closes this screen.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gcspublishing.tractorforum.R;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;

import app.common.base.BaseColor;
import app.common.base.account.AccountStatus;
import app.common.base.keyboard.KeyboardUtil;
import app.common.base.model.forum.TapatalkForum;
import app.common.base.util.ColorUtil;
import app.common.base.util.StringUtil;
import app.common.base.util.ThemeUtil;
import app.pro.base.BaseActivity;
import app.pro.base.ToolbarActivity;
import app.pro.main.forum.newtopic.decoration.GifItemDecoration;
import app.pro.main.forum.newtopic.gif.GifItem;
import app.pro.main.forum.newtopic.gif.SearchGifAdapter;
import app.pro.main.forum.newtopic.gif.SearchGifListListener;
import app.pro.main.forum.newtopic.gif.SearchGifPresenter;
import app.pro.main.forum.newtopic.gif.SearchGifPresenterImpl;
import app.pro.main.forum.newtopic.gif.SearchGifView;
import app.pro.main.listener.OnItemClickListener;
import app.reactive.binding.view.widget.text.TextViewEvents;
import app.support.os.handler.DelayHandler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchGifActivity extends ToolbarActivity implements SearchGifView, OnItemClickListener {

    public EditText searchEditText;
    public View clearButton;
    public SearchGifPresenter gifPresenter;
    /**
     * Kept so onDestroy can stop the debounced text stream.
     */
    public Subscription textSubscription;

    public SearchGifAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Both layout managers are built once in onCreate and swapped by the view callbacks instead of
     * being recreated.
     */
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public LinearLayoutManager linearLayoutManager;


    /**
     * The caller gets the picked GIF back through its activity-result callback with this
     * requestCode.
     */
    public static void start(BaseActivity context, int tapatalkForumId, int requestCode) {
        Intent intent = new Intent(context, SearchGifActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkForumId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_actvitiy_layout_search_recycler);
        View toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);

        recyclerView = findViewById(R.id.recyclerview);
        adapter = new SearchGifAdapter(this, this);
        // Two vertical spans for result thumbnails; GAP_HANDLING_NONE stops the grid from moving
        // items between spans to fill gaps.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        linearLayoutManager = new LinearLayoutManager(this);
        // The screen starts in list mode; only showGifs switches to the grid.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.gallery_card_padding_start),
                getResources().getDimensionPixelOffset(R.dimen.gallery_card_padding_top),
                getResources().getDimensionPixelOffset(R.dimen.gallery_card_padding_end),
                getResources().getDimensionPixelOffset(R.dimen.gallery_card_padding_start)
        );
        // Index -1 appends the decoration after any already added.
        recyclerView.addItemDecoration(new GifItemDecoration(this), -1);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new SearchGifListListener(SearchGifActivity.this));


        searchEditText = findViewById(R.id.search);
        if (ThemeUtil.Holder.INSTANCE.isLightTheme(this) && ColorUtil.isDefaultColor(getActivityContext())) {
            searchEditText.setHintTextColor(ContextCompat.getColor(getActivityContext(), BaseColor.text_gray_6e));
        } else {
            searchEditText.setHintTextColor(ContextCompat.getColor(getActivityContext(), BaseColor.forum_search_hint_text_color));
        }
        searchEditText.setTextColor(ThemeUtil.Holder.INSTANCE.getTextColor(this));
        searchEditText.setHint(R.string.search_gif);


        // Focus and the soft keyboard are requested half a second after creation rather than
        // immediately.
        new DelayHandler().postDelayed(() -> {
            searchEditText.requestFocus();
            KeyboardUtil.showKeyboard(SearchGifActivity.this, searchEditText);
        }, 500L);

        clearButton = findViewById(R.id.clear);
        // Clearing the text fires a text change, so after the debounce the empty query hides this
        // button and still reaches the presenter.
        clearButton.setOnClickListener(v -> searchEditText.setText(""));
        clearButton.setBackground(ThemeUtil.Holder.INSTANCE.getThemedDrawable(this, R.drawable.explore_search_deleteicon));

        // The 500 ms debounce means only the last text of a typing burst is searched, and it also
        // delays any value until after gifPresenter below has been assigned.
        textSubscription = TextViewEvents.textChanges(searchEditText)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(query -> {
                    if (StringUtil.isEmpty(query))
                        clearButton.setVisibility(View.GONE);
                    else
                        clearButton.setVisibility(View.VISIBLE);
                    // Every debounced query is passed on, including an empty one.
                    gifPresenter.search(query, false);
                });
        // The presenter gets this activity as its view; start and destroy are on the
        // implementation class, hence the casts here and in onDestroy.
        gifPresenter = new SearchGifPresenterImpl(this);
        ((SearchGifPresenterImpl) gifPresenter).start();
    }

    @Override
    public void onDestroy() {
        // gifPresenter and textSubscription are always set in onCreate, so they are non-null here.
        // Unsubscribing drops a text change still held by the debounce.
        super.onDestroy();
        textSubscription.unsubscribe();
        ((SearchGifPresenterImpl) gifPresenter).destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (adapter != null) {
            // The adapter reads this flag when binding, so all items are rebound after it changes.
            adapter.isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Entries that are not GifItem are ignored.
        if (adapter.getData().get(position) instanceof GifItem) {
            GifItem image = (GifItem) adapter.getData().get(position);
            SearchGifView hostView = ((SearchGifPresenterImpl) gifPresenter).getView();
            if (hostView != null && hostView.getHostContext() != null) {
                // Unless skipLoginCheck is set, a guest or logged-out user is sent to the join
                // screen and this activity stays open.
                if (!TapatalkForum.skipLoginCheck
                        && (AccountStatus.getInstance().isGuest() || !AccountStatus.getInstance().isLoggedIn())) {
                    //login
                    ObJoinActivity.open((Activity) hostView.getHostContext(), "data_from_upload_photo", null);
                } else {
                    Activity aty = ((Activity) hostView.getHostContext());
                    if (aty != null) {
                        String uri = image.getOriginalUrl();

                        // The original URL u is wrapped as "[IMG]u[/IMG]" before being stored on
                        // the Image.
                        String imageUrl = "[IMG]" + uri + "[/IMG]";
                        String thumnailUrl = image.getPreviewUrl();
                        Image single = new Image();
                        // The preview URL serves as both the Image URI and its thumbnail; only the
                        // original field carries the tagged full URL.
                        single.setUri(thumnailUrl);
                        single.setOriginalGiphyUrl(imageUrl);
                        single.setThumnailGiphyUrl(thumnailUrl);
                        Intent intent = new Intent();
                        intent.putExtra("image", single);
                        // The caller reads the Image under the "image" key.
                        aty.setResult(Activity.RESULT_OK, intent);
                        aty.finish();
                    }
                }
            }
        }
    }

    @Override
    public void showLoadMore() {
        adapter.showLoadMore();
    }

    @Override
    public void showEmpty() {
        adapter.showEmptyView("forum_search_user");
        // Empty and other status views are shown in list mode.
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void showGifs(List<GifItem> searchGifResults) {
        // A new search replaces the whole list rather than appending.
        adapter.getData().clear();
        adapter.getData().addAll(searchGifResults);
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(staggeredLayoutManager);
    }

    @Override
    public void showMoreGifs(List<GifItem> searchGifResults) {
        adapter.hideLoadMore();
        adapter.getData().addAll(searchGifResults);
        // The inserted range begins at the item count after the append minus the added size, so
        // with 30 items after adding 10 the range starts at 20 and spans 10.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - searchGifResults.size(), searchGifResults.size());
    }

    @Override
    public void showLoading() {
        adapter.showLoadingView();
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void showError() {
        adapter.getData().clear();
        // Old results are cleared first so they do not show alongside the error view.
        adapter.showErrorView();
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public Context getHostContext() {
        // Returns this activity, which onItemClick casts to Activity to set the result.
        return this;
    }


    @Override
    public void hideLoadMore() {
        // Called by the presenter when paging stops without new items being added.
        adapter.hideLoadMore();
    }

}
