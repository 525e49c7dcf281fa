/*
 * Binds the download_item layout: inflate builds the row's view tree and looks up its cover, name,
 * size and selection views once, so an adapter can keep the binding instead of calling
 * findViewById on every bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorrivio.vod.R;

/** The views of layout download_item, bound as a generated view binding would. */
public final class DownloadItemBinding {
    private final View rootView;
    public final ImageView coverImage;
    public final TextView nameText;
    public final TextView sizeText;
    public final CheckBox selectBox;

    private DownloadItemBinding(View rootView) {
        this.rootView = rootView;
        coverImage = rootView.findViewById(R.id.cover_image);
        nameText = rootView.findViewById(R.id.name_text);
        sizeText = rootView.findViewById(R.id.size_text);
        selectBox = rootView.findViewById(R.id.select_box);
    }

    public View getRoot() {
        return rootView;
    }

    public static DownloadItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still takes layout params from parent but leaves the
        // view unattached; the next line adds it only when asked.
        View root = inflater.inflate(R.layout.download_item, parent, false);
        if (attachToParent) parent.addView(root);
        return new DownloadItemBinding(root);
    }
}
