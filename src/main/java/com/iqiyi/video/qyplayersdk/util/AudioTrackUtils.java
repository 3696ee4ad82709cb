/*
 * Stateless helpers that inspect an AudioTrackInfo or track list to pick a track by type and
 * language, or to return an integer Dolby support status. Tracks are matched by comparing getType
 * and getLanguage values. Type 1 and type 0 get special handling throughout.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import java.util.List;

import org.teldetix.video.constants.DolbySupportReason;
import org.teldetix.video.mode.PlayerRate;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

public class AudioTrackUtils
{
  private static final String TAG = "AudioTrackUtils";

  private AudioTrackUtils()
  {
  }

  /**
   * 判断当前是否支持杜比
   */
  public static int getSupportDolbyStatus(AudioTrackInfo audioTrackInfo, PlayerInfo playerInfo)
  {
    // Stays 2 when the player is not the big core. Otherwise it becomes 3 if dolbyShow is 0, the
    // live result for ctype 3, or the track-list result.
    int status = 2;
    if (DLController.getInstance().checkIsBigCore())
    {
      if (DLController.getInstance().getCodecRuntimeStatus().dolbyShow == 0)
      {
        status = 3;
      }
      else if (PlayerInfoUtils.getCtype(playerInfo) == 3)
      {
        status = getSupportDolbyStatusForLive(playerInfo);
        DebugLog.i("PLAY_SDK", "AudioTrackUtils", "; support dolby status for live:", DolbySupportReason.supportReasonToString(status));
      }
      else
      {
        status = getSupportDolbyStatus(audioTrackInfo);
      }
    }
    return status;
  }

  /**
   * 判断音轨列表中是否支持杜比
   */
  public static int getSupportDolbyStatus(AudioTrackInfo audioTrackInfo)
  {
    // Returns 1 as soon as any type-1 track has the same language as the current track. Returns 4
    // for null info, an empty list or no such track.
    if (audioTrackInfo != null)
    {
      List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();
      if (CollectionUtils.isNullOrEmpty(audioTrackList)) {
        return 4;
      }

      AudioTrack currentAudioTrack = audioTrackInfo.getCurrentAudioTrack();
      for (AudioTrack audioTrack : audioTrackList)
      {
        if ((audioTrack.getType() == 1) && (audioTrack.getLanguage() == currentAudioTrack.getLanguage()))
        {
          DebugLog.i("PLAY_SDK", "AudioTrackUtils", "; support dolby status from AudioTrackInfo:", DolbySupportReason.supportReasonToString(1));
          return 1;
        }
      }
    }
    return 4;
  }

  /**
   * 获取直播是否支持杜比
   */
  private static int getSupportDolbyStatusForLive(PlayerInfo playerInfo)
  {
    // Returns 1 only when the bit rate info is present and reports live Dolby support, and 4
    // otherwise.
    if ((playerInfo != null) && (playerInfo.getBitRateInfo() != null) && (playerInfo.getBitRateInfo().isSupportDolbyForLive()))
    {
      return 1;
    }
    return 4;
  }

  public static AudioTrack getAudioTrack(List<AudioTrack> audioTrackList, AudioTrack selectedAudioTrack, int type)
  {
    // Returns the first track with both the requested type and the selected track's language, or
    // null.
    if (!CollectionUtils.isNullOrEmpty(audioTrackList))
    {
      for (AudioTrack audioTrack : audioTrackList)
      {
        if ((audioTrack.getType() == type) && (selectedAudioTrack.getLanguage() == audioTrack.getLanguage())) {
          return audioTrack;
        }
      }
    }
    return null;
  }

  public static AudioTrack getNotDolbyTrack(List<AudioTrack> audioTacks, AudioTrack selectedAudioTrack)
  {
    if (audioTacks == null) {
      return null;
    }
    AudioTrack closesAudio = null;
    int closesAudiopos = -1;
    // Skips null entries, type-1 tracks and other languages, and returns the first type-0 match at
    // once. Otherwise it keeps the last other match: for selected language A and [type 2 A, type 0
    // B, type 3 A], index 0 then index 2 is remembered, so the type 3 track is returned.
    for (int i = 0; i < audioTacks.size(); i++) {
      closesAudio = audioTacks.get(i);
      if ((closesAudio == null) || 
        (closesAudio.getType() == 1) || 
        (selectedAudioTrack.getLanguage() != closesAudio.getLanguage())) continue;
      if (closesAudio.getType() == 0) {
        return closesAudio;
      }
      closesAudiopos = i;
    }
    if (closesAudiopos > -1) {
      return audioTacks.get(closesAudiopos);
    }
    return null;
  }

  public static boolean isSupportAtmos(AudioTrackInfo audioTrackInfo)
  {
    if (audioTrackInfo != null)
    {
      List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();
      DebugLog.d("PLAY_SDK", "AudioTrackUtils", "; AudioTracks = ", audioTrackList);
      for (AudioTrack authAtmosAudioTrack : audioTrackList) {
        // True when any track has type 1 and sound channel 4.
        if ((authAtmosAudioTrack.getType() == 1) && (authAtmosAudioTrack.getSoundChannel() == 4))
          return true;
      }
    }
    return false;
  }

  public static AudioTrack getTargetAudioTruck(int targetSoundChannel, AudioTrackInfo audioTrackInfo)
  {
    AudioTrack targetTrack = null;
    if (audioTrackInfo == null)
    {
      DebugLog.w("PLAY_SDK", new Object[] { "AudioTrackUtils", "; get target audio track is null, because audioTrackInfo=null." });
      return targetTrack;
    }
    AudioTrack currentAudioTrack = audioTrackInfo.getCurrentAudioTrack();
    List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();
    if (currentAudioTrack == null)
    {
      DebugLog.w("PLAY_SDK", new Object[] { "AudioTrackUtils", "; get target audio track is null, because currentaudioTrack=null." });
      return targetTrack;
    }

    // Matches tracks whose language equals targetSoundChannel. A type-0 track or one of the
    // current track's type returns at once. For example, with current type 2 and [type 1, type 2]
    // in that language, the first is only remembered and the second is returned.
    for (AudioTrack audioTrack : audioTrackList)
    {
      if (audioTrack.getLanguage() == targetSoundChannel)
      {
        if (audioTrack.getType() == 0)
        {
          return audioTrack;
        }

        if (audioTrack.getType() == currentAudioTrack.getType())
        {
          return audioTrack;
        }

        // Fall back to the last track with the requested language
        targetTrack = audioTrack;
      }
    }

    return targetTrack;
  }

  public static boolean isRateSupportDolby(int bitStream, PlayerInfo playerInfo)
  {
    if ((playerInfo != null) && (playerInfo.getBitRateInfo() != null))
    {
      // True only when bitStream equals the rate of some entry in the live Dolby rate list.
      List<PlayerRate> rateList = playerInfo.getBitRateInfo().getLiveDolbyRates();

      if (CollectionUtils.isNullOrEmpty(rateList)) {
        return false;
      }

      for (PlayerRate rate : rateList)
      {
        if (rate.getRate() == bitStream)
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Reads "only_play_audio" from the track's extend-info JSON. Gives 0 for a null track, empty
   * info, a missing key or malformed JSON.
   */
  public static int parseAudioMode(AudioTrack audioTrack)
  {
    int onlyPlayAudio = 0;
    if (audioTrack != null)
    {
      String extstr = audioTrack.getExtendInfo();
      DebugLog.d("PLAY_SDK", "AudioMode: ", "current audio extstr = ", extstr);

      if (!TextUtils.isEmpty(extstr))
      {
        try
        {
          JSONObject crtJSONObject = new JSONObject(extstr);
          onlyPlayAudio = crtJSONObject.optInt("only_play_audio");
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
    return onlyPlayAudio;
  }

  public static boolean hasNotDolbyIndependentTrack(AudioTrackInfo audioTrackInfo)
  {
    if (audioTrackInfo != null)
    {
      List<AudioTrack> audioTacks = audioTrackInfo.getAllAudioTracks();
      // True as soon as any non-null track has a type other than 0 or 1.
      for (int i = 0; (audioTacks != null) && (i < audioTacks.size()); i++)
      {
        AudioTrack audiotrack = audioTacks.get(i);
        if ((audiotrack == null) || 
                (audiotrack.getType() == 1) ||
                (audiotrack.getType() == 0)) continue;
        return true;
      }
    }
    return false;
  }
}
