/*
 * Shows a screen with a title bar whose left area closes the activity, and looks up a video view
 * from the same layout.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.view.EaseTitleBar;

public class TianQiWangYanActivity extends AppCompatActivity {
    private EaseTitleBar easeTitleBar;
    private VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_qi_wang_yan);
        easeTitleBar = (EaseTitleBar) findViewById(R.id.easeTitleBar);
        videoView = (VideoView) findViewById(R.id.videoView);
        // Tapping the left part of the title bar finishes this activity and returns to the
        // previous screen.
        easeTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TianQiWangYanActivity.this.finish();
            }
        });
    }
}
