/*
 * Binds the item_play_score layout: inflate builds the row and finds its title, progress text,
 * check box and cover once, so an adapter can reuse the binding for each row it binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorrivio.vod.R;

/** The views of layout item_play_score, bound as a generated view binding would. */
public final class ItemPlayScoreBinding {
    private final View rootView;
    public final TextView title;
    public final TextView progress;
    public final CheckBox checkBox;
    public final ImageView cover;

    private ItemPlayScoreBinding(View rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        progress = rootView.findViewById(R.id.progress);
        checkBox = rootView.findViewById(R.id.check_box);
        cover = rootView.findViewById(R.id.cover);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemPlayScoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent gives layout params without adding the view; adding happens only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_play_score, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemPlayScoreBinding(root);
    }
}
