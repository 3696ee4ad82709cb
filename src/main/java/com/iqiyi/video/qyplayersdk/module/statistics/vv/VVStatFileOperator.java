/*
 * Keeps failed VV statistics records on disk under a QIYI_VV_FAIL path below the given root so
 * they can be read back later. getVVFailFileList must run first. It resolves the path into vvFile
 * and creates the directory when nothing exists there; otherwise it returns the stored files,
 * oldest first. addCurrentVVSata appends one record per line to a given file and rolls over to a
 * new timestamp-named file once a 60 KB cap would be passed. readVVFile returns a file's whole
 * text, and deleteFile removes a file by path.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;

import org.velreren.android.corejar.debug.DebugLog;

class VVStatFileOperator {
    private static final String VV_NAME = "QIYI_VV_FAIL";
    private static final String SPLIT = "/";
    /**
     * Cap of 61440 bytes (60 * 1024) per record file: a plain file sitting at the path at or above
     * it is deleted, and an append that would pass it goes to a new file.
     */
    private static final int MAX_FILE_SIZE = 60 * 1024;
    private static final String TAG = VVStatFileOperator.class.getSimpleName();
    /**
     * Resolved lazily from abstractPath by isFileExists or createVVFileDirectory; null until one
     * of them runs.
     */
    private File vvFile;
    private final String abstractPath;

    VVStatFileOperator(String abstractPath) {
        // For a root of /data/x this becomes /data/x/QIYI_VV_FAIL, the directory (or single file)
        // every other method works under.
        this.abstractPath = abstractPath + SPLIT + VV_NAME;
    }

    /**
     * Returns null when the path was missing (it is then created as a directory), when a plain
     * file there was too large, or when listing fails; an existing empty directory yields an empty
     * array.
     */
    File[] getVVFailFileList() {
        File[] listFiles = null;
        if (!isFileExists()) {
            createVVFileDirectory();
        } else if (isFileDirectory()) {
            listFiles = vvFile.listFiles();
            if (listFiles != null && listFiles.length > 1) {
                // Sorts ascending by last-modified time, so index 0 is the oldest file and the
                // last entry is the most recently modified one.
                Arrays.sort(listFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        long firstTime = o1.lastModified();
                        long secondTime = o2.lastModified();

                        if (firstTime < secondTime) {
                            return -1;
                        } else if (firstTime == secondTime) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
            }
        } else {
            // The path exists but is not a directory: a file under 61440 bytes is returned alone,
            // and a larger one is deleted with null returned.
            if (vvFile.exists() && vvFile.isFile()) {
                long length = vvFile.length();
                if (length < MAX_FILE_SIZE)
                    listFiles = new File[]{vvFile};
                else {
                    vvFile.delete();
                }
            }
        }
        return listFiles;
    }

    void addCurrentVVSata(String currentVVS, File lastFile) {
        // Adds the record's char count to the file's byte length and compares the sum with the
        // cap; e.g. 61000 bytes plus a 500-char record gives 61500 > 61440, so the record starts a
        // new file. lastFile must not be null.
        if (lastFile.length() + currentVVS.length() > MAX_FILE_SIZE) {
            write2File(createNewVVFile(), currentVVS);
        } else {
            write2File(lastFile, currentVVS);
        }
    }

    /**
     * Appends the record plus a newline as UTF-8, creating the file first if needed; any failure
     * is only logged, so the caller never learns the record was not stored.
     */
    private void write2File(File lastFileName, String currentVVS) {
        FileOutputStream fos = null;
        try {
            if (!lastFileName.exists()) {
                lastFileName.createNewFile();
            }
            fos = new FileOutputStream(lastFileName, true);
            fos.write((currentVVS + "\n").getBytes("UTF-8"));
            fos.close();
        } catch (Exception ex) {
            DebugLog.e("PLAY_SDK_VV", TAG + "; create", ex.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    DebugLog.e("PLAY_SDK_VV", TAG, ex.toString());
                }
            }
        }
    }

    File createNewVVFile() {
        // Names the file by the current epoch milliseconds inside the record directory; a failed
        // create is only printed and the File is still returned, and write2File tries to create it
        // again.
        File file = new File(abstractPath + SPLIT + System.currentTimeMillis());
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Also initialises vvFile, which isFileDirectory relies on, so it has to be called first.
     */
    private boolean isFileExists() {
        if (TextUtils.isEmpty(abstractPath)) {
            return false;
        }
        if (vvFile == null) {
            vvFile = new File(abstractPath);
        }
        return vvFile.exists();
    }

    private boolean isFileDirectory() {
        return vvFile != null && vvFile.isDirectory();
    }

    /**
     * Reads the whole file in 1024-byte chunks and decodes it as UTF-8; a null or missing file
     * gives an empty string, and a read error returns whatever was read before it.
     */
    String readVVFile(File lastFile) {
        if (lastFile == null || !lastFile.exists()) {
            return "";
        }
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        BufferedInputStream bufferedReader = null;
        FileInputStream reader = null;
        try {
            reader = new FileInputStream(lastFile);
            bufferedReader = new BufferedInputStream(reader);

            byte[] lineArr = new byte[1024];
            int len = -1;
            while ((len = bufferedReader.read(lineArr)) != -1) {
                result.write(lineArr, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new String(result.toByteArray(), Charset.forName("UTF-8"));
    }

    /**
     * Takes a full path, not a name relative to the record directory; an empty or missing path
     * does nothing.
     */
    void deleteFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File file = new File(name);
        if (file.exists()) {
            file.delete();
        }
    }

    private void createVVFileDirectory() {
        if (TextUtils.isEmpty(abstractPath)) {
            return;
        }
        if (vvFile == null) {
            vvFile = new File(abstractPath);
        }
        if (!vvFile.exists()) {
            // mkdir creates only the last path segment, so the root passed to the constructor must
            // already exist.
            vvFile.mkdir();
        }
    }
}
