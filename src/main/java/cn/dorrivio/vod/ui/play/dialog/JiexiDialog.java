package cn.dorrivio.vod.ui.play.dialog;

import android.view.View;
import android.widget.TextView;

/** The parse status over the player: shown while an episode's url is parsed, with its progress and errors. */
public class JiexiDialog {
    private final TextView view;

    public JiexiDialog(TextView view) {
        this.view = view;
    }

    public void show() {
        view.post(() -> view.setVisibility(View.VISIBLE));
    }

    public void dismiss() {
        view.post(() -> view.setVisibility(View.GONE));
    }

    /** May be called on any thread. */
    public void updateJiexiProgess(String text) {
        view.post(() -> view.setText(text));
    }
}
