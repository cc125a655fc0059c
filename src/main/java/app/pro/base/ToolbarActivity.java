/*
 * Screen base class that hands out itself as its Context.
 */
package app.pro.base;

import android.content.Context;

public class ToolbarActivity extends BaseActivity {

    public Context getActivityContext() {
        return this;
    }
}
