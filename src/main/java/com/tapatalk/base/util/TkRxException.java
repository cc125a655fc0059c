/*
 * Unchecked exception whose message is shown to the user when a forum load fails.
 */
package com.tapatalk.base.util;

/**
 * An error that ends a forum load, with a message to show the user.
 */
public class TkRxException extends RuntimeException {

    public TkRxException(String msg) {
        super(msg);
    }

    /**
     * Returns the same text as getMessage; ForumMenuSubscriber reads it through this name.
     */
    public String getMsg() {
        return getMessage();
    }
}
