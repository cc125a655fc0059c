/*
 * Base screen that installs a toolbar as the support action bar and sends the toolbar's home
 * button to the same handling as the back key.
 */
package core.main.base;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {

    /**
     * The given toolbar becomes this screen's support action bar.
     */
    public void setToolbar(View toolbar) {
        // The view must be an androidx Toolbar; any other view fails this cast.
        setSupportActionBar((Toolbar) toolbar);
    }

    /**
     * The toolbar's home (up) button goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returning true marks the item handled, so the superclass does not act on it too.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
