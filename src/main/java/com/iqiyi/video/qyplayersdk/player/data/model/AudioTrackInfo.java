/*
 * Groups the audio tracks on offer with the one currently chosen, and also stores an int array
 * under the name vut. The no-arg constructor leaves all three null for the setters to fill. The
 * chosen track is not checked against the list, and the getters return the stored references, so
 * changes made to a returned list show up here.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.List;

public class AudioTrackInfo {
    private List<AudioTrack> mAllAudioTracks;

    private int[] mVut;
    private AudioTrack mCurrentAudioTrack;

    public AudioTrackInfo() {
    }

    public int[] getVut() {
        return mVut;
    }

    public void setVut(int[] vut) {
        this.mVut = vut;
    }

    public AudioTrackInfo(AudioTrack currentAudioTrack, List<AudioTrack> allAudioTracks) {
        mCurrentAudioTrack = currentAudioTrack;
        mAllAudioTracks = allAudioTracks;
    }

    public AudioTrack getCurrentAudioTrack() {
        return mCurrentAudioTrack;
    }

    public void setCurrentAudioTrack(AudioTrack audioTrack) {
        this.mCurrentAudioTrack = audioTrack;
    }

    public List<AudioTrack> getAllAudioTracks() {
        return mAllAudioTracks;
    }

    public void setAllAudioTracks(List<AudioTrack> allAudioTracks) {
        this.mAllAudioTracks = allAudioTracks;
    }
}
