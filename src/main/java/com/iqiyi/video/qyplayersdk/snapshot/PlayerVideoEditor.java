/*
 * Turns a short clip recorded from the player into a picture file through a two-step handshake
 * with the player core. captureVideo checks the target path, stores the listener and picture path,
 * and picks a timestamped .mp4 path in a shared temp directory. It then sends two commands to the
 * player core. Once the core reports the recording through onConverVideoToPic, a reused
 * MediaOperation converts that temp video into the picture. The inner handler passes completion,
 * error and progress back to the listener. onDestory stops any running conversion and deletes
 * everything in the temp directory.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.norvabex.player.playerutils.IMediaOperationHandler;
import com.norvabex.player.playerutils.MediaOperation;
import com.velreren.baselib.util.StringUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.QyContext;

public class PlayerVideoEditor
{
  private static final String TAG = "PlayerVideoEditor";
  /**
   * Static and shared by every instance, and each constructor call sets it again, so the latest
   * editor decides where temp videos go.
   */
  private static String MOVIE_TEMP_DIR;
  /**
   * Listener stored by captureVideo and used by each MediaOperationHandler callback, so a
   * conversion reports to whichever listener was set most recently.
   */
  private IConvertVideoListener mConvertVideoModelCallback;
  private IPlayerCore mIPlayerCore;
  private String mPicDir;
  private String mPicName;
  private String mPicPath;
  /**
   * Set on each capture and read later by onConverVideoToPic and deleteTempVideo, so a second
   * capture before the first conversion replaces the file the first one will read.
   */
  private String mTempVideoPath;
  final MediaOperationHandler mMediaOperationHandler;
  /**
   * Created lazily on the first successful capture result and reused for later conversions until
   * onDestory drops it.
   */
  private MediaOperation mMediaOperation = null;

  static
  {
    MOVIE_TEMP_DIR = null;
  }

  public PlayerVideoEditor(IPlayerCore iPlayerCore)
  {
    mIPlayerCore  = iPlayerCore;
    mMediaOperationHandler = new MediaOperationHandler();

    // The external cache directory can be null, so the fallback builds the same
    // "app/player/capturetempvideo/" tail under the package's internal cache path.
    File file = QyContext.sAppContext.getExternalCacheDir();
    if (file != null)
      MOVIE_TEMP_DIR = file.getAbsolutePath() + File.separator + "app" + File.separator + "player" + File.separator + "capturetempvideo" + File.separator;
    else
      MOVIE_TEMP_DIR = "/data/data/" + QyContext.sAppContext.getPackageName() + File.separator + "cache" + File.separator + "app" + File.separator + "player" + File.separator + "capturetempvideo" + File.separator;
  }

  public void setPicInfo(String picDir, String picName)
  {
    this.mPicDir = picDir;
    this.mPicName = picName;
    // Plain concatenation, so picDir must end with a separator: "/sdcard/pics/" plus "a.jpg" gives
    // "/sdcard/pics/a.jpg".
    this.mPicPath = (this.mPicDir + this.mPicName);
  }

  public void captureVideo(String picDir, String picName, IConvertVideoListener listener)
  {
    DebugLog.d("PLAY_SDK", "PlayerVideoEditor", ";captureVideo picDir = ", picDir, ", picName = ", picName);
    // Returns silently, without calling the listener, when either part is empty, the directory
    // lacks a trailing separator or the name has no extension dot.
    if ((StringUtils2.isEmpty(picDir)) || (StringUtils2.isEmpty(picName)) || (!picDir.endsWith(File.separator)) || (!picName.contains(".")))
      return;
    if (mIPlayerCore != null)
    {
      this.mConvertVideoModelCallback = listener;

      setPicInfo(picDir, picName);

      // One timestamp serves as both the request id and the temp file name, so the id sent to the
      // core matches the "<millis>.mp4" file.
      long currentTimeMillis = System.currentTimeMillis();
      this.mTempVideoPath = (MOVIE_TEMP_DIR + currentTimeMillis + ".mp4");

      File file = new File(MOVIE_TEMP_DIR);
      if (!file.exists())
        file.mkdirs();

      JSONObject jsObj = new JSONObject();
      JSONObject mode = new JSONObject();
      try
      {
        jsObj.put("id", currentTimeMillis);
        jsObj.put("filepath", this.mTempVideoPath);
        mode.put("mode", 1);
      }
      catch (JSONException e)
      {
        // A put failure is only printed, and both commands are still sent with whatever JSON was
        // built.
        e.printStackTrace();
      }
      // The first command carries the id and target file path and the second carries the mode
      // object, and they are always sent in this order.
      this.mIPlayerCore.invokeQYPlayerCommand(5, jsObj.toString());
      this.mIPlayerCore.invokeQYPlayerCommand(6, mode.toString());
    }
  }

  public void onConverVideoToPic(String result)
  {
    DebugLog.d("PLAY_SDK", "PlayerVideoEditor", "; capture video result = ", result);

    // Stays 0 when the result cannot be parsed or lacks "result", so malformed callbacks end the
    // method without starting a conversion.
    int isCapture = 0;
    try {
        JSONObject json = new JSONObject(result);
        isCapture = json.optInt("result");
    } catch (JSONException e) {
        e.printStackTrace();
    }

    if (isCapture == 0)
      return;

    DebugLog.d("PLAY_SDK", "PlayerVideoEditor", "; capture convert video to pic start.  save picPath = ", this.mPicPath);

    File picDir = new File(this.mPicDir);
    if (!picDir.exists())
      picDir.mkdirs();

    if (this.mMediaOperation == null)
      this.mMediaOperation = new MediaOperation(1);
    // Stops any conversion still running on the reused MediaOperation before starting a new one on
    // the same instance.
    onStopMediaOperation();

    JSONObject jsObj = new JSONObject();
    try {
        jsObj.put("src_file_path", mTempVideoPath);
        // The core's whole result string is passed through unchanged as the description of the
        // source video.
        jsObj.put("src_description", result);
        jsObj.put("dst_file_path", mPicPath);
        jsObj.put("dst_rotation", 0);
        jsObj.put("v_flip", 0);
        jsObj.put("h_flip", 0);
        mMediaOperation.start(mMediaOperationHandler, jsObj.toString());
        DebugLog.d("PLAY_SDK", "PlayerVideoEditor", "; capture convert start!");
    } catch (JSONException e) {
        e.printStackTrace();
    } catch (Exception e) {
        // Any failure to start is only printed, and the listener is not notified.
        e.printStackTrace();
    }
  }

  private void deleteTempVideo()
  {
    File file = new File(this.mTempVideoPath);
    if (file.exists())
      file.delete();
  }

  public void onStopMediaOperation()
  {
    if (this.mMediaOperation != null)
    {
      this.mMediaOperation.stop();
      DebugLog.d("PLAY_SDK", "PlayerVideoEditor", "; capture stop convert!");
    }
  }

  private void clearTempFile()
  {
    File tempDir = new File(MOVIE_TEMP_DIR);
    File[] files = tempDir.listFiles();
    // Deletes only the direct entries of the temp directory, and listFiles returns null when the
    // directory does not exist, which ends the loop at once.
    for (int i = 0; (files != null) && (i < files.length); i++)
    {
      files[i].delete();
      DebugLog.d("PLAY_SDK", "PlayerVideoEditor", "; capture delet temp file : ", files[i].getName());
    }
  }

  /**
   * Stops any running operation, deletes temp files and drops the operation reference.
   */
  public void onDestory()
  {
    onStopMediaOperation();
    clearTempFile();
    if (this.mMediaOperation != null)
      this.mMediaOperation = null;
  }

  private class MediaOperationHandler
          implements IMediaOperationHandler
  {
    private MediaOperationHandler()
    {
    }

    @Override
    public void OnComplete(String json)
    {
      DebugLog.d("PLAY_SDK", "PlayerVideoEditor", "; capture convert vide to pic complete :", json);
      if (!StringUtils2.isEmpty(json))
      {
        try
        {
          JSONObject jsObj = new JSONObject(json);
          String picPath = jsObj.optString("dst_file_path", null);
          mConvertVideoModelCallback.onConvertCompleted(picPath);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        deleteTempVideo();
      }
    }

    @Override
    public void OnError(String json)
    {
      DebugLog.d("PLAY_SDK", "PlayerVideoEditor", "; capture convert vide to pic error :", json);
      mConvertVideoModelCallback.onConvertError(json);
    }

    @Override
    public void OnProgress(float progress)
    {
      DebugLog.d("PLAY_SDK", "PlayerVideoEditor", "; capture convert vide to pic progress :", Float.valueOf(progress));
      mConvertVideoModelCallback.onConvertProgress(progress);
    }
  }
}
