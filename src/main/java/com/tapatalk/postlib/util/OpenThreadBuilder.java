/*
 * Holds ThreadParams, the thread-opening request; Topic being Serializable lets the whole object
 * be serialized with it.
 */
package com.tapatalk.postlib.util;

import com.tapatalk.postlib.model.Topic;

import java.io.Serializable;

public class OpenThreadBuilder {

    /**
     * What the thread screen opens: the forum, the topic, the open mode, and the request code to
     * start it for a result with (0: no result).
     */
    public static class ThreadParams implements Serializable {
        public int forumId;
        public int mode;
        public Topic topic;
        public int requestCode;
    }
}
