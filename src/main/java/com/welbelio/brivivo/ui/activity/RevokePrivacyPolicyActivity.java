/*
 * Shows a confirm screen for withdrawing consent. start stores the restart target in a static
 * field before launching the screen, and the confirm button reads that field back.
 */
package com.welbelio.brivivo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galdevik.exceler.R;

import app.account.AccountManager;

/**
 * Withdraws the privacy consent: the consent flag is cleared and the app starts again at the given
 * activity, which asks for the consent anew.
 */
public class RevokePrivacyPolicyActivity extends AppCompatActivity {
    /**
     * Static, so it lives only as long as the process; if the process was recreated it is null,
     * and confirm only clears the flag and finishes.
     */
    private static Class<?> restartClass;

    public static void start(Activity activity, Class<?> restart) {
        restartClass = restart;
        activity.startActivity(new Intent(activity, RevokePrivacyPolicyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revoke_privacy);
        findViewById(R.id.revoke_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.revoke_confirm).setOnClickListener(v -> {
            AccountManager.getInstance().clearFirstLaunch();
            if (restartClass != null) {
                Intent intent = new Intent(this, restartClass);
                // CLEAR_TASK together with NEW_TASK removes every activity of the task, so the
                // restarted screen is the only one left.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        });
    }
}
