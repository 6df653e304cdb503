/*
 * Test screen that gives a CircularProgressView three progress colors and raises its progress by
 * 0.1 on each button tap.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings.unittest;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.CircularProgressView;

import java.util.concurrent.atomic.AtomicReference;

public class TestCircularProgressActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_circular_progress);
        CircularProgressView progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgressColors(new int[]{0xfffd7777, 0xffb26ff5, 0xff3c7cf3});

        // The click lambda can only capture effectively final locals, so the running total is held
        // in an AtomicReference; it is not capped here, so ten taps pass about 1.0.
        AtomicReference<Float> progress = new AtomicReference<>(0f);
        findViewById(R.id.tv_btn).setOnClickListener(v -> {
            progress.set(progress.get() + 0.1f);
            progressBar.setProgress(progress.get());
        });

    }
}
