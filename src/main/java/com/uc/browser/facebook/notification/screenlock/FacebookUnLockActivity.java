/*
 * Helper page that, on each resume, waits 500 ms on the main looper and then runs one task. When
 * the intent's "extra_msg_url" and "extra_msg_STYLE" values are both non-empty, that task is
 * OpenFbNotifUrlTask with them; otherwise it is UnlockFinishTask or UnlockFinishRunner.
 */
package com.uc.browser.facebook.notification.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

public class FacebookUnLockActivity extends Activity {
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Back does nothing here, so it never closes the page.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(524288);
        window.addFlags(4194304);
        requestWindowFeature(1);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Each resume posts another delayed task, so two resumes within 500 ms schedule two tasks.
        Intent intent = getIntent();
        if (intent == null) {
            this.handler.postDelayed(new UnlockFinishTask(this), 500);
            return;
        }
        String urlPath = intent.getStringExtra("extra_msg_url");
        String type = intent.getStringExtra("extra_msg_STYLE");
        if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(type)) {
            this.handler.postDelayed(new UnlockFinishRunner(this), 500);
        } else {
            this.handler.postDelayed(new OpenFbNotifUrlTask(this, urlPath, type), 500);
        }
    }
}
