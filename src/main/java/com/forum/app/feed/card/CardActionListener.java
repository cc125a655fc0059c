/*
 * Callback by which a card or tile hands its action and adapter position to whoever handles it.
 */
package com.forum.app.feed.card;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Receives the action of a card or tile at an adapter position.
 */
public interface CardActionListener {
    void onCardAction(CardActionName actionName, int position);
}
