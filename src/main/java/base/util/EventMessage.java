/*
 * An immutable pair of action name and parameter map; the map is held as passed, not copied.
 */
package base.util;

import java.util.HashMap;

/**
 * An event posted to the live forum screens (framework.BaseForumActivity.post): an action and
 * its parameters.
 */
public class EventMessage {

    private final String action;
    private final HashMap<String, Object> params;

    public EventMessage(String action, HashMap<String, Object> params) {
        this.action = action;
        this.params = params;
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public int getInt(String key) {
        // Unboxes the stored value: an absent key throws NullPointerException, and a non-Integer
        // value throws ClassCastException.
        return (Integer) params.get(key);
    }
}
