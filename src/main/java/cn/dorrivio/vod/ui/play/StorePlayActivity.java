/*
 * Opens a player for a local file: the name from the intent becomes the title, back closes the
 * screen, and the VideoView starts the file at once with the platform MediaController for pause
 * and seek.
 */
package cn.dorrivio.vod.ui.play;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import cn.dorrivio.vod.R;

/** Plays a downloaded file (extra play_url) under its name (extra play_name). */
public class StorePlayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_play);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("play_name"));
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        VideoView video = findViewById(R.id.video_view);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("play_url"));
        video.start();
    }
}
