/*
 * Binds the progress_item layout: inflate builds the row and finds its cover, name, state icon and
 * text, progress bar, action view and selection box once. An adapter keeps the binding and sets
 * these fields on each bind; a field is null when the layout has no view with its id, as
 * findViewById returns null then.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorrivio.vod.R;

/** The views of layout progress_item, bound as a generated view binding would. */
public final class ProgressItemBinding {
    private final View rootView;
    public final ImageView coverImage;
    public final TextView nameText;
    public final ImageView stateIcon;
    public final TextView stateText;
    public final ProgressBar progressBar;
    public final View actionView;
    public final CheckBox selectBox;

    private ProgressItemBinding(View rootView) {
        this.rootView = rootView;
        coverImage = rootView.findViewById(R.id.cover_image);
        nameText = rootView.findViewById(R.id.name_text);
        stateIcon = rootView.findViewById(R.id.state_icon);
        stateText = rootView.findViewById(R.id.state_text);
        progressBar = rootView.findViewById(R.id.progress_bar);
        actionView = rootView.findViewById(R.id.action_view);
        selectBox = rootView.findViewById(R.id.select_box);
    }

    public View getRoot() {
        return rootView;
    }

    public static ProgressItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is passed for layout params only; the view is added to it just when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.progress_item, parent, false);
        if (attachToParent) parent.addView(root);
        return new ProgressItemBinding(root);
    }
}
