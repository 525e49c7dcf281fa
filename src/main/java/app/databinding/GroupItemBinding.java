/*
 * Binds the group_item layout: inflate builds the row and looks up its count, title, status, info,
 * progress, cover, toggle and downloading views once, so an adapter reads them from fields on each
 * bind. Any field is null if the layout lacks that id, since findViewById returns null then.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorrivio.vod.R;

/** The views of layout group_item, bound as a generated view binding would. */
public final class GroupItemBinding {
    private final View rootView;
    public final TextView countText;
    public final View downloadingView;
    public final TextView titleText;
    public final View toggleButton;
    public final TextView statusText;
    public final TextView infoText;
    public final ProgressBar progressBar;
    public final ImageView coverImage;

    private GroupItemBinding(View rootView) {
        this.rootView = rootView;
        countText = rootView.findViewById(R.id.count_text);
        downloadingView = rootView.findViewById(R.id.downloading_view);
        titleText = rootView.findViewById(R.id.title_text);
        toggleButton = rootView.findViewById(R.id.toggle_button);
        statusText = rootView.findViewById(R.id.status_text);
        infoText = rootView.findViewById(R.id.info_text);
        progressBar = rootView.findViewById(R.id.progress_bar);
        coverImage = rootView.findViewById(R.id.cover_image);
    }

    public View getRoot() {
        return rootView;
    }

    public static GroupItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; the view is added to it below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.group_item, parent, false);
        if (attachToParent) parent.addView(root);
        return new GroupItemBinding(root);
    }
}
