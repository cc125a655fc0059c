/*
 * Immutable gallery card model: four strings set once in the constructor and read through getters.
 */
package com.syledor.tapatalkpro.directory.feed.view.vm;

/**
 * One gallery card: the image of a post, its title, and the topic and post it opens.
 */
public class FeedGalleryVM {

    private final String topicId;
    private final String postId;
    /**
     * FeedGalleryAdapter loads this url into the card's image view and sets the title as its text;
     * topicId and postId travel with the card to the click listener.
     */
    private final String imageUrl;
    private final String title;

    public FeedGalleryVM(String topicId, String postId, String imageUrl, String title) {
        this.topicId = topicId;
        this.postId = postId;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getPostId() {
        return postId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
