/*
 * Runs GIF searches for a SearchGifView and keeps the paging state between calls. start must come
 * first, because it creates the subscription that search and destroy use. A fresh search resets to
 * page 1; a more call is accepted only for the same query, when idle and when more pages exist.
 * The fetch runs on the io scheduler, and both outcomes return to the main thread, where they
 * clear loading and drive the view.
 */
package app.pro.main.forum.newtopic.gif;

import com.gcspublishing.tractorforum.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.SerialSubscription;

/**
 * Searches the GIF service (address: System property gif.url, else the gif_url setting) one page
 * at a time and shows the answers on the view. A new search cancels the one still running.
 */
public class SearchGifPresenterImpl implements SearchGifPresenter {

    /**
     * The page size, sent as per_page and used to tell whether more pages remain.
     */
    static final int PER_PAGE = 6;

    private final SearchGifView view;
    /**
     * Setting a new inner subscription unsubscribes the previous one, so a late answer to an older
     * request is never delivered.
     */
    private SerialSubscription subscription;
    private String query;
    private int page;
    private boolean hasMore;
    private boolean loading;

    public SearchGifPresenterImpl(SearchGifView view) {
        this.view = view;
    }

    public void start() {
        subscription = new SerialSubscription();
    }

    public void destroy() {
        subscription.unsubscribe();
    }

    public SearchGifView getView() {
        return view;
    }

    @Override
    public void search(String query, boolean more) {
        // Keeps repeated scroll events from stacking requests; fresh searches always pass.
        if (more && (loading || !hasMore || !query.equals(this.query))) {
            return;
        }
        // page advances only when an answer arrives, so a failed more call retries the same page
        // next time.
        int next = more ? page + 1 : 1;
        String url = System.getProperty("gif.url", view.getHostContext().getString(R.string.gif_url))
                + "/gif/search?page=" + next + "&per_page=" + PER_PAGE + "&q=";
        // Stored before the request so that a later more call can compare against it.
        this.query = query;
        loading = true;
        if (more) {
            view.showLoadMore();
        } else {
            view.showLoading();
        }
        subscription.set(Observable.fromCallable(() -> {
                    // The query is encoded on the io thread; a bad url or a network failure goes
                    // to the error callback.
                    try (InputStream in = new URL(url + URLEncoder.encode(query, "UTF-8")).openStream()) {
                        // The \A delimiter makes the whole body one token; an empty body throws
                        // and also lands in the error callback.
                        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    loading = false;
                    page = next;
                    // With total 20: after page 1, 20 > 6 keeps paging; after page 3, 20 > 18
                    // still does; after page 4, 20 > 24 stops. A missing total reads 0 and stops
                    // paging.
                    hasMore = answer.optInt("total") > next * PER_PAGE;
                    List<GifItem> gifs = new ArrayList<>();
                    JSONArray found = answer.optJSONArray("gifs");
                    for (int i = 0; i < found.length(); i++) {
                        gifs.add(new GifItem(found.optJSONObject(i).optString("original"),
                                found.optJSONObject(i).optString("preview")));
                    }
                    // Extra pages always append, even when empty; only a fresh search can show the
                    // empty state.
                    if (more) {
                        view.showMoreGifs(gifs);
                    } else if (gifs.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showGifs(gifs);
                    }
                }, error -> {
                    loading = false;
                    // A failed extra page keeps the GIFs already shown and only drops the
                    // load-more row.
                    if (more) {
                        view.hideLoadMore();
                    } else {
                        view.showError();
                    }
                }));
    }
}
