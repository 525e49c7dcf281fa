/*
 * Binds the item_play_score_title layout, a single title text looked up once so an adapter can set
 * a section heading from the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorrivio.vod.R;

/** The views of layout item_play_score_title, bound as a generated view binding would. */
public final class ItemPlayScoreTitleBinding {
    private final View rootView;
    public final TextView title;

    private ItemPlayScoreTitleBinding(View rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemPlayScoreTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the view joins parent only when attachToParent asks for it.
        View root = inflater.inflate(R.layout.item_play_score_title, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemPlayScoreTitleBinding(root);
    }
}
