package cn.dorrivio.vod.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stands over a screen's content while it loads or has nothing to show. */
public class EmptyView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView message;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(0xff888888);
        addView(progress);
        addView(message);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        setOnClickListener(null);
        progress.setVisibility(VISIBLE);
        message.setVisibility(GONE);
    }

    /** Shows the message over the image (0: none). */
    public void showNothingData(int imageRes, String text) {
        showNothingDataWithListener(imageRes, text, null);
    }

    /** Shows the message over the image (0: none); a tap calls the listener. */
    public void showNothingDataWithListener(int imageRes, String text, View.OnClickListener listener) {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        message.setVisibility(VISIBLE);
        message.setText(text);
        message.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        setOnClickListener(listener);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
