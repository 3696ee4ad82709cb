/*
 * Copies a set of named files out of the APK's assets into the Flutter app data directory
 * (flutter/app), keeping each relative name. Callers register names with addResource or
 * addResources, then either call start to run the copy on the AsyncTask thread pool and
 * waitForCompletion to block on it, or call extractAPK directly on their own thread. The
 * background task deletes earlier copies first, so it rewrites every listed file, while a direct
 * extractAPK call only fills in missing ones.
 */
package com.velreren.flutter.patch;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Extract assets.
 */
public class QYResourceExtractor {
    private static final String TAG = "QYResourceExtractor";

    private ExtractTask mExtractTask;
    /**
     * Asset names, also used as paths relative to the data directory; being a set, a name added
     * twice is copied once.
     */
    private final HashSet<String> mResources;
    private final Context mContext;

    public QYResourceExtractor(Context context) {
        mContext = context;
        mResources = new HashSet<>();
    }

    public QYResourceExtractor addResource(String resource) {
        mResources.add(resource);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    QYResourceExtractor addResources(Collection<String> resources) {
        mResources.addAll(resources);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public QYResourceExtractor start() {
        assert mExtractTask == null;
        mExtractTask = new ExtractTask();
        mExtractTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    public void waitForCompletion() {
        if (mExtractTask == null) {
            return;
        }

        try {
            mExtractTask.get();
        } catch (CancellationException | ExecutionException | InterruptedException e) {
            // In case of an exception, we delete the files
            deleteFiles();
        }
    }

    /**
     * Deletes only the listed files, not the directory or any other files in it.
     */
    private void deleteFiles() {
        File parent = new File(QYPathUtils.getDataDirectory(mContext));
        for (String resource : mResources) {
            File file = new File(parent, resource);
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    private class ExtractTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... unused) {
            File dataDir = new File(QYPathUtils.getDataDirectory(mContext));

            deleteFiles();

            if (!extractAPK(dataDir)) {

            }

            return null;
        }
    }

    /**
     * Returns false on the first read or write error, after deleting all listed files; an asset
     * missing from the APK is skipped and does not count as a failure. Files already present are
     * left untouched.
     */
    public boolean extractAPK(File dataDir) {
        final AssetManager assetManager = mContext.getResources().getAssets();
        for (String asset : mResources) {
            try {
                // Only used in the log line; the asset itself is opened by its bare name.
                final String resourcePath = "assets/" + asset;
                final File outFile = new File(dataDir, asset);
                if (!outFile.exists()) {
                    if (outFile.getParentFile() != null) {
                        outFile.getParentFile().mkdirs();
                    }
                    try (InputStream is = assetManager.open(asset);
                         OutputStream os = new FileOutputStream(outFile)) {
                        copy(is, os);
                    }
                    Log.i(TAG, "Extracted baseline resource " + resourcePath);
                }
            } catch (FileNotFoundException fnfe) {
                // Missing assets are skipped
            } catch (IOException ioe) {
                Log.w(TAG, "Exception unpacking resources: " + ioe.getMessage());
                deleteFiles();
                return false;
            }
        }
        return true;
    }

    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        // Copies in 16 KiB chunks until read reports end of stream with -1.
        final byte[] buffer = new byte[16 * 1024];
        int c;
        while ((c = in.read(buffer)) >= 0) {
            out.write(buffer, 0, c);
        }
    }
}
