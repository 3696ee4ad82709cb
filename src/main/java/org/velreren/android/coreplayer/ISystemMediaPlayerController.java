package org.velreren.android.coreplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

/**
 * A video view played by the Android system MediaPlayer: the media controls, with its listeners,
 * source, mute, release and the view that shows it.
 */
public interface ISystemMediaPlayerController extends MediaController.MediaPlayerControl {

    void setOnCompletionListener(MediaPlayer.OnCompletionListener l);

    void setmOnErrorListener(MediaPlayer.OnErrorListener l);

    void setmOutOnPreparedListener(MediaPlayer.OnPreparedListener l);

    void setVideoPath(String videoPath);

    void setMute(boolean isMute);

    void release(boolean cleartargetstate);

    View getVideoView();
}
