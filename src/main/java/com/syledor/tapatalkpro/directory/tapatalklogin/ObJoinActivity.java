/*
 * Join screen whose whole content is one sign-in button made in code. A click marks the account
 * signed in, then, when the launching intent names a forum that ForumStatusStore holds, marks that
 * forum's status signed in and posts a login event carrying the forum id; the screen then
 * finishes. open starts it with a bare intent, so no forum id reaches it that way.
 */
package com.syledor.tapatalkpro.directory.tapatalklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.gcspublishing.tractorforum.R;

import com.tapatalk.base.forum.ForumStatus;

import java.util.HashMap;

import app.common.base.account.AccountStatus;
import base.util.EventMessage;
import base.util.ForumStatusStore;
import framework.BaseForumActivity;

/**
 * Sign-in stand-in for the join / sign-in screen: one button that stores the account as signed
 * in (AccountStatus) and, opened for a forum (extra "tapatalk_forum_id"), signs in to that forum
 * and posts the login event; then it closes the screen.
 */
public class ObJoinActivity extends AppCompatActivity {

    /**
     * Opens the join screen. This stand-in does not use from (the place that asks) or extras.
     */
    public static void open(Activity activity, String from, Bundle extras) {
        activity.startActivity(new Intent(activity, ObJoinActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the click handler uses AccountStatus.getInstance, so the account status is
        // set up with this context first.
        AccountStatus.init(this);
        // The button itself is the content view; there is no layout file.
        Button signIn = new Button(this);
        signIn.setText(R.string.ob_join_sign_in);
        signIn.setOnClickListener(v -> {
            AccountStatus.getInstance().signIn();
            // A missing extra reads as 0.
            int forumId = getIntent().getIntExtra("tapatalk_forum_id", 0);
            ForumStatus forumStatus = ForumStatusStore.Holder.INSTANCE.get(forumId);
            // Only a forum status held in the store is marked signed in and announced; otherwise
            // just the account sign-in happens.
            if (forumStatus != null) {
                forumStatus.login = true;
                HashMap<String, Object> params = new HashMap<>();
                // Event receivers find the forum under the key "forumid" as an Integer.
                params.put("forumid", forumId);
                BaseForumActivity.post(new EventMessage("com.syledor.tapatalkpro.activity|login_request", params));
            }
            // Finishes after every click, whether or not a forum was found.
            finish();
        });
        setContentView(signIn);
    }
}
