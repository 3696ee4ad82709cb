/*
 * Deletes, on a background job, every entry directly under mBaseDir whose name contains any of the
 * given strings, together with its contents. An empty base directory path or an empty list makes
 * the job do nothing. Exceptions are swallowed and printed only in debug builds.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.AsyncJob;

public class DeleteObsoleteLibsTask extends AsyncJob<Void, Void> {

    String mBaseDir;
    List<String> mPathPreFixs;

    public DeleteObsoleteLibsTask(String baseDir, List<String> preFixPaths) {
    	super(Void.class);
    	priority(501);
    	jobTag("bigcore_file_task");
        mBaseDir = baseDir;
        mPathPreFixs = preFixPaths;
    }

	@Override
	public Void onRun(Void... params) throws Throwable {
        if (TextUtils.isEmpty(mBaseDir) || StringUtils2.isEmptyList(mPathPreFixs)) {
            return null;
        }

        try {
        	File folder = new File(mBaseDir);
        	if (folder.exists() && folder.isDirectory())
        	{
				// 列出名称包含指定前缀的文件夹
				File[] dirs = folder.listFiles(new FileFilter() {
					@Override
					public boolean accept(File dir) {
						boolean ret = false;
						for (String pre : mPathPreFixs) {
							// This is a contains test, not startsWith: a prefix "abc" also matches
							// a name such as "old_abc_2".
							if (dir.getName().contains(pre)) {
								ret = true;
								break;
							}
						}

						return ret;
					}
				});

				// 删除这些文件夹中的所有文件和文件夹本身
				for (File dir : dirs) {
					Tools.deleteDirectory(dir);
				}
        	}
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
				e.printStackTrace();
			}
		}

        return null;
	}

}
