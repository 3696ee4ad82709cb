package com.norvabex.player.mctoplayer;

import android.content.Context;

/**
 * Stand-in for the native player core's Java wrapper (JNI, the maker's, can't be had): the core
 * never starts here (init answers a failure code), so the player keeps the system core; state
 * pushed to it goes nowhere and it reports no version or log.
 */
public class PumaPlayer {

    public PumaPlayer() throws CreatePumaPlayerException {
    }

    public static int InitializeMctoPlayer(MctoPlayerParams params, Context context) {
        return -1;
    }

    public static int UnInitializeMctoPlayer() {
        return -1;
    }

    public static boolean InitializeMctoP2PModule(MctoPlayerP2PParams params, Context context) {
        return false;
    }

    public static void UninitializeMctoP2PModule(int module) {
    }

    public static void SetMctoPlayerState(String json) {
    }

    public static String GetMctoPlayerVersion() {
        return "";
    }

    public static String GetMctoPlayerLog() {
        return "";
    }

    public static String FreeMctoDiskCache(String cacheDir) {
        return "";
    }

    public static String GetMctoPlayerInfo(String type) {
        return "";
    }

    // One player: it never initialises, and every call on it answers "not initialised".

    public boolean Initialize(MctoPlayerAppInfo appInfo, Context context) {
        return false;
    }

    public long GetNativePlayerID() {
        return 0;
    }

    public boolean StartNextMovie() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void Release() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void Sleep() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void Wakeup() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public String InvokeMctoPlayerCommand(int cmd, String param) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void ResumeLoad() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void PauseLoad() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SetWindow(Object window, int type) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public Object GetWindow() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void Login(MctoPlayerUserInfo info) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void Logout() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public long PrepareMovie(MctoPlayerMovieParams params) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public long SetNextMovie(MctoPlayerMovieParams params) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage audioTrack) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public MctoPlayerAudioTrackLanguage[] GetAudioTracks() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public int[] GetSubtitleLanguages() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public int GetCurrentSubtitleLanguage() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public int GetCurrentBitStream() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public long GetDuration() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public long GetTime() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public int GetBufferLength() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public String GetMovieJSON() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void Start() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void Pause() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void Resume() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void Stop() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SeekTo(long position) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SwitchStream(MctoPlayerVideostream stream, MctoPlayerAudioTrackLanguage audioTrack) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SkipTitleAndTail(boolean skipTitle, boolean skipTail) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SetMute(boolean mute) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SetVolume(int left, int right) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SetVideoScale(int scale) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SetVideoRect(int x, int y, int w, int h) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SwitchSubtitle(int language) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public int GetADCountDown() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public String InvokeAdCommand(int command, String params) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public int GetState() throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }

    public void SnapShot(String param) throws MctoPlayerInvalidException {
        throw new MctoPlayerInvalidException();
    }
}
