/*
 * Base screen class that binds the account state whenever a screen is created.
 */
package app.pro.base;

import android.os.Bundle;

import app.common.base.account.AccountStatus;

public class BaseActivity extends core.main.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountStatus.init(this);
    }
}
