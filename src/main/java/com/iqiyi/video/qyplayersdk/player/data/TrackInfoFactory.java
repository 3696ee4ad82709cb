/*
 * Builds the player's subtitle and audio-track models from raw IDs, from a movie JSON document, or
 * from the native player's MctoPlayerAudioTrackLanguage array. It also converts single audio
 * tracks between AudioTrack and the native type in both directions. The JSON path walks data, then
 * program, then audio, and takes the vut list of the first entry whose cf is "dolby". Both audio
 * factory methods fill a caller-supplied AudioTrackInfo when one is given, so repeated calls
 * update the same object.
 */
package com.iqiyi.video.qyplayersdk.player.data;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public final class TrackInfoFactory {

    private TrackInfoFactory() {}

    /**
     * Returns null only for a null ID array; an empty array yields a SubtitleInfo with an empty
     * list. For example, recommendId 3 with {1, 3} gives recommend Subtitle(3) and the list
     * [Subtitle(1), Subtitle(3)]. The recommend is a separate object, not one of the list
     * elements.
     */
    public static SubtitleInfo createSubtitleInfo(int recommendId, int[] subtitleIds) {
        if(subtitleIds == null) {
            return null;
        } else {
            Subtitle recommend = new Subtitle(recommendId);
            List<Subtitle> subtitles = new ArrayList<>(subtitleIds.length);
            for(int i=0; i<subtitleIds.length; ++i) {
                subtitles.add(new Subtitle(subtitleIds[i]));
            }
            return new SubtitleInfo(recommend, subtitles);
        }
    }


    private static int[] parseAudioTrackFromMovieJson(JSONObject styleJson) {
        JSONObject data = styleJson.optJSONObject("data");
        // 非直播再去获取数据
        if(data != null && !data.has("liveType")) {
            return parseAudioTrackFromUnLive(data);
        }
        return null;
    }

    private static int[] parseAudioTrackFromUnLive(JSONObject data) {
        if(data == null){
            return null;
        }
        JSONObject program = data.optJSONObject("program");
        if(program == null) {
            return null;
        }
        JSONArray audioArray = program.optJSONArray("audio");
        if(audioArray == null || audioArray.length() <= 0) {
            return null;
        }
        int n = audioArray.length();
        // Entries are scanned in order and the method returns at the first Dolby match, so later
        // Dolby entries are never read. An entry that throws is logged and skipped, and the scan
        // goes on. Such failures include an entry that is not an object, a vut that is not an
        // array, or a vut element that fails the Integer cast. For example, audio
        // [{cf:"aac",vut:[1]},{cf:"dolby",vut:[7,8]}] yields {7, 8}.
        for(int i=0; i<n; ++i) {
            try {
                JSONObject audioTrack = audioArray.getJSONObject(i);
                if(audioTrack.has("vut") && audioTrack.has("cf")) {
                    // cf is compared with equals against the String "dolby", so the match must be
                    // exact, case included.
                    if(audioTrack.get("cf").equals("dolby")) {
                        JSONArray audioVuts = audioTrack.getJSONArray("vut");
                        int[] vuts = new int[audioVuts.length()];
                        for(int j=0; j<audioVuts.length(); ++j) {
                            vuts[j] = (Integer) audioVuts.get(j);
                        }
                        return vuts;
                    }
                }
            } catch (Exception e) {
                DebugLog.d("TrackInfoFactory", e);
            }
        }
        // Null here covers three cases: the array has no entries, no entry has both keys with cf
        // "dolby", or every matching entry failed to parse.
        return null;
    }

    /**
     * Always overwrites vut on the target, with null when nothing is found, so a vut from an
     * earlier call on a reused object does not survive.
     */
    public static AudioTrackInfo createAudioTrackInfo(JSONObject styleJson, AudioTrackInfo audioTrackInfo) {
        AudioTrackInfo audioTrackInfoTmp = audioTrackInfo;
        if(audioTrackInfoTmp == null) {
            audioTrackInfoTmp = new AudioTrackInfo();
        }
        audioTrackInfoTmp.setVut(parseAudioTrackFromMovieJson(styleJson));
        return audioTrackInfoTmp;
    }

    /**
     * Replaces the whole track list on each call. A null array gives an empty list, and null
     * elements are skipped, so [a, null, b] yields two tracks.
     */
    public static AudioTrackInfo createAudioTrackInfo(MctoPlayerAudioTrackLanguage[] tracks, AudioTrackInfo trackInfo) {
        AudioTrackInfo audioTrackInfo = trackInfo;
        if(audioTrackInfo == null) {
            audioTrackInfo = new AudioTrackInfo();
        }
        List<AudioTrack> audioTracks = new ArrayList<>();
        if(tracks != null) {
            for (int i = 0; i < tracks.length; i++) {
                MctoPlayerAudioTrackLanguage item = tracks[i];
                if (item != null) {
                    AudioTrack audioTrack = new AudioTrack(item.lang, item.type, item.channel_type, item.extend_info);
                    audioTracks.add(audioTrack);
                }
            }
        }
        audioTrackInfo.setAllAudioTracks(audioTracks);
        return audioTrackInfo;
    }

    /**
     * A null track maps to a default-constructed native object, so the result is never null.
     */
    public static MctoPlayerAudioTrackLanguage convert(AudioTrack audioTrack) {
        return audioTrack == null ? new MctoPlayerAudioTrackLanguage() : new MctoPlayerAudioTrackLanguage(audioTrack.getLanguage(), audioTrack.getType(), audioTrack.getSoundChannel(), audioTrack.getExtendInfo());
    }

    /**
     * A null input maps to AudioTrack(0, 0, 2) rather than null. Otherwise lang, type,
     * channel_type and extend_info are copied across one by one.
     */
    public static AudioTrack convert(MctoPlayerAudioTrackLanguage audioTrackLanguage) {
        return audioTrackLanguage == null ? new AudioTrack(0, 0, 2) : new AudioTrack(audioTrackLanguage.lang, audioTrackLanguage.type, audioTrackLanguage.channel_type, audioTrackLanguage.extend_info);
    }
}
