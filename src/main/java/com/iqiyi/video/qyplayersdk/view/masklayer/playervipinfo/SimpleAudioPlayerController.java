/*
 * Plays one audio URL at a time for each integer id. getInstance lazily creates one controller per
 * id in a static map, playerAudio prepares a MediaPlayer on a JobManagerUtils job thread and swaps
 * it in, and relaeas stops and releases the current player. releaseCount works as a generation
 * counter, so a job that finishes preparing after relaeas releases its own player instead of
 * starting it.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;

public class SimpleAudioPlayerController {
    private static Map<Integer, SimpleAudioPlayerController> controllerMap = new HashMap<>();
    private MediaPlayer mediaPlayer;
    /**
     * Increased by each relaeas and read under this object's lock.
     */
    private int releaseCount;


    private SimpleAudioPlayerController() {

    }

    public static SimpleAudioPlayerController getInstance(int id) {
        SimpleAudioPlayerController controller = controllerMap.get(id);
        if (controller == null) {
            controller = new SimpleAudioPlayerController();
            controllerMap.put(id, controller);
        }
        return controller;
    }

    public static boolean hasInstance(int id) {
        SimpleAudioPlayerController controller = controllerMap.get(id);
        return (controller != null);
    }

    /**
     * 在后台线程播放指定URL的音频
     */
    public void playerAudio(final String audioUrl) {
        if (!TextUtils.isEmpty(audioUrl)) {
            // prepare() blocks while the source loads, so setup and start run on a job thread.
            // Each call creates a new MediaPlayer and releases the one it replaces.
            final int generation;
            synchronized (this) {
                // The generation is read at request time. For example, if playerAudio reads 0 and
                // relaeas raises it to 1 before prepare returns, the job sees 0 != 1 and releases
                // the new player without starting it.
                generation = releaseCount;
            }
            JobManagerUtils.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaPlayer player = new MediaPlayer();
                        player.setDataSource(audioUrl);
                        player.prepare();
                        synchronized (SimpleAudioPlayerController.this) {
                            if (generation == releaseCount) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                }
                                mediaPlayer = player;
                                mediaPlayer.start();
                            } else {
                                player.release();
                            }
                        }
                    } catch (Exception e) {
                        // Failures in setDataSource, prepare or start are swallowed, and the stack
                        // trace is printed only in debug builds.
                        if (DebugLog.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "playerAudio");
        }
    }

    /**
     * 释放资源
     */
    public synchronized void relaeas() {
        releaseCount++;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // 如果在播放则停止
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clears the whole static map, so every id, not just this one, gets a new controller from
        // getInstance and hasInstance returns false until then.
        controllerMap.clear();
    }
}
