package core.main.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {

    /**
     * The given toolbar becomes this screen's support action bar.
     */
    public void setToolbar(View toolbar) {
        setSupportActionBar((Toolbar) toolbar);
    }
}
