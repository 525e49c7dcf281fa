package cn.dorrivio.vod.ui.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.PlayFromBean;

/** The player screen of one film (extra vod_id), opened at an episode (extra episode, 0: the first). */
public class NewPlayActivity extends AppCompatActivity {
    private NormalPlayerFragment player;

    public static void start(Context context, int vodId, int episode) {
        context.startActivity(new Intent(context, NewPlayActivity.class).putExtra("vod_id", String.valueOf(vodId)).putExtra("episode", episode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_play);
        player = NormalPlayerFragment.newInstance(getIntent().getStringExtra("vod_id"), getIntent().getIntExtra("episode", 0));
        getSupportFragmentManager().beginTransaction().add(R.id.player_container, player).commitNow();
    }

    /** A source chosen in PlaySourceDialog: the player switches to it and its episode list. */
    public void setPlaySource(PlayFromBean bean, int position, View view) {
        player.switchSource(position);
    }
}
