package com.telbevio.sdk;

import android.content.Context;
import android.widget.VideoView;

/**
 * VideoView base class whose playback hooks do nothing by default.
 */
public abstract class AbstractVideoView extends VideoView {

    /**
     * Listener for video playback callbacks.
     */
    @Deprecated
    public interface PlaybackListener {
        public void onBufferingChanged(boolean buffering);

        public void onPlayingChanged(boolean playing);

        public void onPlaybackError();

        public void onPlaybackComplete();
    }

    public AbstractVideoView(Context context) {
        super(context);
    }

    /**
     * Subclasses override only the hooks they need. The base versions are empty.
     */
    public void onPlaybackStart() {
        // overriden by subclasses as necessary
    }

    public void onPlaybackStop() {
        // overriden by subclasses as necessary
    }
}
