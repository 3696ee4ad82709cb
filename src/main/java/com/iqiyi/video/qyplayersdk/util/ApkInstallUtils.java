/*
 * Starts the system installer for a local file path and reports whether the install activity could
 * be launched.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.velreren.basecore.io.FileUtils;

public class ApkInstallUtils
{
  private ApkInstallUtils()
  {
  }

  private static boolean isApkRightful(File file)
  {
    // Only checks that the path names an existing regular file, not its contents.
    return (file != null) && (file.isFile());
  }

  public static boolean installapk(Context context, String path)
  {
    boolean success = false;

    Intent intent = new Intent("android.intent.action.VIEW");
    File file = new File(path);
    if (isApkRightful(file))
    {
      Runtime runtime = null;
      try {
        // The chmod process is started but not waited for, so the activity may launch before the
        // permission change finishes.
        String command = "chmod 755 " + file.getAbsolutePath();
        runtime = Runtime.getRuntime();
        runtime.exec(command);
        intent.setFlags(268435456);
        intent.setDataAndType(FileUtils.getFileProviderUriFormFile(context, file), "application/vnd.android.package-archive");
        intent.addFlags(1);
        intent.addFlags(2);
        context.startActivity(intent);
        // True means only that startActivity returned, not that installation succeeded. Any
        // exception above yields false.
        success = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        success = false;
      }

    }

    return success;
  }
}
