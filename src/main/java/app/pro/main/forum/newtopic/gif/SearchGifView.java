/*
 * Display callbacks that the presenter invokes on the main thread. getHostContext supplies the
 * context used to read the default service address.
 */
package app.pro.main.forum.newtopic.gif;

import android.content.Context;

import java.util.List;

public interface SearchGifView {

    void showLoading();

    void showGifs(List<GifItem> gifs);

    void showMoreGifs(List<GifItem> gifs);

    void showLoadMore();

    void hideLoadMore();

    void showEmpty();

    void showError();

    Context getHostContext();
}
