package com.syledor.tapatalkpro.directory.tapatalklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.gcspublishing.tractorforum.R;

import app.common.base.account.AccountStatus;

/**
 * Sign-in stand-in for the join / sign-in screen: one button that stores the account as signed
 * in (AccountStatus) and closes the screen.
 */
public class ObJoinActivity extends AppCompatActivity {

    /**
     * Opens the join screen. This stand-in does not use from (the place that asks) or extras.
     */
    public static void a(Activity activity, String from, Bundle extras) {
        activity.startActivity(new Intent(activity, ObJoinActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountStatus.init(this);
        Button signIn = new Button(this);
        signIn.setText(R.string.ob_join_sign_in);
        signIn.setOnClickListener(v -> {
            AccountStatus.getInstance().signIn();
            finish();
        });
        setContentView(signIn);
    }
}
