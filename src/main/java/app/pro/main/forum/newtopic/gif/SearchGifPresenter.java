/*
 * Contract for starting a GIF search; the scroll listener calls it with more set.
 */
package app.pro.main.forum.newtopic.gif;

public interface SearchGifPresenter {

    /**
     * Searches GIFs for the query; more asks for the next page of the same query.
     */
    void search(String query, boolean more);
}
