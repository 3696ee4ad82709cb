/*
 * Process-wide singleton that finds .qiyicfg files on storage, turns each into a DownloadObject
 * through one shared QiyiDownloadCfgFile, and writes objects back by updating or creating their
 * file. A read walks directories recursively, parses each match into a fresh object, and drops
 * entries whose progress is positive but whose play file is gone, removing their downloads. The
 * async variants post the same work to JobManagerUtils. A listener is told once when the first
 * config file is found, and then again with the full list.
 */
package com.iqiyi.video.download.config;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.DownloadObjectFactory;
import com.iqiyi.video.download.utils.DownloadUtils;
import com.iqiyi.video.download.utils.ExceptionHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.video.module.api.download.ISearchCfgFileListener;
import org.velreren.video.module.download.exbean.DownloadObject;

public class QiyiDownloadConfigMgr implements ConfigMgr<DownloadObject> {

    private static final String TAG = "QiyiDownloadCfgFile";

    /**
     * Set by the first matching file and never reset in this class, so onFindCfgFile fires at most
     * once for the life of the singleton.
     */
    private boolean isFirstCfgFile = false;

    private Executor mExecutor;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class loading makes that
     * initialization thread-safe.
     */
    private static class SingletonHolder {
        private static final QiyiDownloadConfigMgr INSTANCE = new QiyiDownloadConfigMgr();
    }

    private QiyiDownloadCfgFile mCfgFile;

    private QiyiDownloadConfigMgr() {
        mCfgFile = new QiyiDownloadCfgFile();
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public static QiyiDownloadConfigMgr getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public List<DownloadObject> readFromConfig(List<String> rootPaths) {
        return null;
    }

    @Override
    public List<DownloadObject> readFromConfig(String rootPath) {
        return null;
    }

    /**
     * Returns an empty list, never null, when the path is empty or is not an existing directory.
     */
    public List<DownloadObject> readFromConfig(String rootPath, ISearchCfgFileListener callback) {
        List<DownloadObject> readBeans = new ArrayList<DownloadObject>();
        if(TextUtils.isEmpty(rootPath)) {
            DebugLog.log(TAG, "root path is null");
            return readBeans;
        }

        File rootFile = new File(rootPath);

        if(rootFile != null
                && rootFile.exists()
                && rootFile.isDirectory()) {
            List<File> cfgFiles = new ArrayList<File>();
            try {
                searchCfgFile(rootFile, cfgFiles, callback);
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            } catch (StackOverflowError error) {
                ExceptionHelper.printStackTrace(error);
            }

            DebugLog.log(TAG, "cfg file num:", cfgFiles.size());
            for(File cfgFile : cfgFiles) {
                // isValidate checks that the file still exists, so a file deleted between the scan
                // and this loop is skipped.
                if(mCfgFile.isValidate(cfgFile)) {
                    DebugLog.log(TAG, "cfg file path:", cfgFile.getAbsolutePath());
                    // A fresh object for each file, because parse fills the bean in place.
                    DownloadObject bean = DownloadObjectFactory.createDownLoadObject();
                    try {
                        boolean readResult = mCfgFile.parse(cfgFile, bean);
                        if(readResult) {
                            DebugLog.log(TAG, "readFromConfig:", bean.toString());
                            // Example: progress 0.5 with no play file means the entry is removed
                            // with its download files and left out of the result. Progress 0 is
                            // kept even when no data file exists.
                            if(bean.progress > 0
                                    && !bean.isPlayFileExist()) {

                                List<DownloadObject> deleteObjs = new ArrayList<DownloadObject>();
                                deleteObjs.add(bean);
                                DownloadUtils.removeDownloadFile(deleteObjs);
                                DebugLog.log(TAG, "QIYICFG文件存在，但是视频数据不存在");
                            } else {
                                readBeans.add(bean);
                                DebugLog.log(TAG, "QIYICFG文件存在，并且视频数据也存在");
                            }
                        }
                    } catch (Exception e) {
                        ExceptionHelper.printStackTrace(e);
                    }
                } else {
                    DebugLog.log(TAG, "cfg file is not valide,filename:", cfgFile.getName());
                }
            }
        } else {
            DebugLog.log(TAG, "rooPath is not valide");
        }

        return readBeans;
    }

    @Override
    public boolean writeToConfig(DownloadObject bean) {
        File cfgFile = mCfgFile.getFile(bean);
        if(null != cfgFile) {
            if(cfgFile.exists()) {
                return mCfgFile.update(bean);
            } else {
                return mCfgFile.create(bean);
            }
        }

        return false;
    }

    public boolean iscfgFileExist(DownloadObject bean) {
        File cfgFile = mCfgFile.getFile(bean);
        return null != cfgFile
                && cfgFile.exists();
    }

    @Override
    public boolean writeToConfig(List<DownloadObject> beans) {
        // Iterates over a copy, so the loop is not affected if the caller changes the list. Each
        // result is ignored and false is returned.
        List<DownloadObject> beanList = new ArrayList<DownloadObject>(beans);
        for(DownloadObject bean:beanList) {
            writeToConfig(bean);
        }
        return false;
    }

    public boolean createCfgFile(DownloadObject bean) {
        // Success is judged by the file existing afterwards, so this is true even when the file
        // already existed and create returned false.
        mCfgFile.create(bean);
        final File cfgFile = mCfgFile.getFile(bean);
        return null != cfgFile
                && cfgFile.exists();
    }

    public boolean createCfgFile(List<DownloadObject> beans) {
        List<DownloadObject> beanList = new ArrayList<DownloadObject>(beans);
        for(DownloadObject bean:beanList) {
            createCfgFile(bean);
        }
        return false;
    }

    /**
     * Depth-first walk: the filter keeps only directories and files with CONFIG_SUFFIX, and
     * matches are appended to cfgFiles in visit order. A StackOverflowError from a very deep tree
     * is caught, so the files found so far are kept.
     */
    private void searchCfgFile(File rootFile, List<File> cfgFiles, ISearchCfgFileListener callback) {
        if(cfgFiles == null) return;
        try {
            if (rootFile != null && rootFile.exists()) {
                File[] files = null;
                if (rootFile.isFile()) {
                    if (rootFile.getName().endsWith(QiyiDownloadCfgFile.CONFIG_SUFFIX)) {
                        DebugLog.log(TAG, "searchCfgFile file name:", rootFile.getName());

                        if(!isFirstCfgFile) {
                            isFirstCfgFile = true;
                            if (callback != null) {
                                callback.onFindCfgFile();
                            }
                        }
                        cfgFiles.add(rootFile);
                    }
                } else if (rootFile.isDirectory()) {
                    files = rootFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return file.isDirectory() || file.getName().endsWith(QiyiDownloadCfgFile.CONFIG_SUFFIX);
                        }
                    });
                    if (files != null) {
                        DebugLog.log(TAG, "searchCfgFile:", Arrays.toString(files));
                        for (File f : files) {
                            searchCfgFile(f, cfgFiles, callback);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        } catch (StackOverflowError error) {
            ExceptionHelper.printStackTrace(error);
        }
    }

    public void readFromConfigAsync(final String rootPaths, final ISearchCfgFileListener callback) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(rootPaths)) return;
                // Paths are separated by semicolons: "/a;/b" runs two scans and joins their
                // results in that order. An empty string returns before the callback is ever
                // called.
                String[] rootPathArray = rootPaths.split(";");
                List<DownloadObject> beans = new ArrayList<DownloadObject>();
                for (String rootPath : rootPathArray) {
                        beans.addAll(readFromConfig(rootPath, callback));

                }
                // Called on the job thread that ran the scan, not on the thread that called
                // readFromConfigAsync.
                if (callback != null) {
                    callback.onSearchCfgFileFinish(beans);
                }
            }
        },"readFromConfigAsync");
    }

    public void writeToConfigAsync(final DownloadObject bean) {
        // Fire-and-forget: the result of writeToConfig is not reported to anyone.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                writeToConfig(bean);
            }
        },"writeToConfigAsync");

    }

    public void writeToConfigAsync(final List<DownloadObject> beans) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                writeToConfig(beans);
            }
        },"writeToConfigAsync");
    }

    /**
     * 取得关键字
     */
    public String getValue(File cfgFilePath, String key){
        return mCfgFile.getValue(cfgFilePath, key);
    }

    public File getFile(DownloadObject bean) {
        return mCfgFile.getFile(bean);
    }
}
