package app.device;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** The default item animator without change animations, so a rebound item does not flash. */
public class NoChangeAnimator extends DefaultItemAnimator {
    public NoChangeAnimator() {
        setSupportsChangeAnimations(false);
    }
}
