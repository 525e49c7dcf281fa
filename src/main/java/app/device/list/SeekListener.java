/*
 * Callbacks for a seek start, seek-bar progress, and gesture-driven seek and volume changes.
 */
package app.device.list;

import android.widget.SeekBar;

public interface SeekListener {
    void onSeekStart();
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    void onGestureSeek(float distance, int seek);
    void onGestureVolume(float volume);
}
