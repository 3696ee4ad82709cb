/*
 * Keeps a process-wide registry of QYVideoView instances keyed by hash code, so code holding only
 * an int can reach a view created elsewhere. create builds and registers a view and returns it
 * with its key; retrieve looks a view up and remove drops it.
 */
package org.teldetix.video.sdkadater;

import android.content.Context;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.debug.DebugLog;

public class QYVideoViewFactory
{
  private static final String TAG = "QYVideoViewFactory";
  /**
   * The static map holds strong references, so each view and its Context stay reachable until
   * remove is called with that key.
   */
  private static final Map<Integer, QYVideoView> sVideoViews = new ConcurrentHashMap();

  private QYVideoViewFactory()
  {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  public static Pair<Integer, QYVideoView> create(Context context)
  {
    PreconditionUtils.requireNonNull(context, "context");
    QYVideoView videoView = new QYVideoView(context);
    int hashCode = videoView.hashCode();
    // A view whose hash code equals an existing key replaces that entry.
    sVideoViews.put(Integer.valueOf(hashCode), videoView);
    if (DebugLog.isDebug())
      DebugLog.i("QYVideoViewFactory", "create new QYVideoView, hashCode = " + hashCode);
    return new Pair(Integer.valueOf(hashCode), videoView);
  }

  public static void remove(int hashCode)
  {
    sVideoViews.remove(Integer.valueOf(hashCode));
  }

  public static QYVideoView retrieve(int hashCode)
  {
    // Returns null for a code that was never registered or has already been removed.
    return sVideoViews.get(Integer.valueOf(hashCode));
  }
}
