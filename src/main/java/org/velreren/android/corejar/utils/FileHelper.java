/*
 * Serializes file writes and deletes per path using a ReentrantReadWriteLock kept in a shared map.
 * Each operation calls lockForWrite, does its work, releases the write lock in finally, and then
 * calls tryToRemoveLock so idle entries do not pile up. Only the write side of each lock is used
 * here, and locks are keyed by the path string exactly as given.
 */
package org.velreren.android.corejar.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.velreren.basecore.utils.ExceptionUtils;

public class FileHelper{
	/**
	 * Maps a path to its lock. Every compound check-then-act step synchronizes on this map object
	 * rather than relying on ConcurrentHashMap alone.
	 */
	private static ConcurrentMap<String, ReentrantReadWriteLock> sCurrentLocks = new ConcurrentHashMap<String, ReentrantReadWriteLock>();
	
	/**
	 * Returns the lock already mapped to the path, or installs a new one. Because this runs under
	 * the map monitor, callers with the same path at the same moment get the same instance.
	 */
	private static ReentrantReadWriteLock createOrGetLock(String filePath){
		ReentrantReadWriteLock mLock;
		synchronized (sCurrentLocks) {
			if(sCurrentLocks.containsKey(filePath)){
				mLock = sCurrentLocks.get(filePath);
				return mLock;
			}
			
			if(!sCurrentLocks.containsKey(filePath)){
				sCurrentLocks.put(filePath, new ReentrantReadWriteLock());
			}
			mLock = sCurrentLocks.get(filePath);
			return mLock;
		}
	}
	
	public static void silentlyCloseCloseable(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				ExceptionUtils.printStackTrace(e);
			}
		}
	}

	private static ReentrantReadWriteLock lockForWrite(String filePath){
		// A remover may drop the entry between the lookup and the lock call. Re-checking under the
		// monitor catches that case: the stale lock is released and the current one is fetched
		// again, so writers on one path end up on the same instance.
		while (true) {
			ReentrantReadWriteLock lock = createOrGetLock(filePath);
			lock.writeLock().lock();
			synchronized (sCurrentLocks) {
				if (sCurrentLocks.get(filePath) == lock) {
					return lock;
				}
			}
			lock.writeLock().unlock();
		}
	}

	private static void tryToRemoveLock(String filePath){
		synchronized (sCurrentLocks) {
			ReentrantReadWriteLock mLock;
			if(sCurrentLocks.containsKey(filePath)){
				mLock = sCurrentLocks.get(filePath);
				// The entry is dropped only when no thread is queued and no thread holds either
				// lock.
				if(!mLock.hasQueuedThreads() && mLock.getReadLockCount() == 0 && !mLock.isWriteLocked()){
					sCurrentLocks.remove(filePath);
				}
			}
		}
	}

	/**
	 * 将String写入文件
	 */
	public static boolean string2File(String data, String filePath, boolean append) {
		boolean mReturn = true;
		if (data == null) {
			return false;
		}
		FileWriter fw = null;
		BufferedReader br = null;
		BufferedWriter bw = null;
		File file = null;
		// The lock is taken before the try block, so the finally block always has a held lock to
		// release.
		ReentrantReadWriteLock mLock = lockForWrite(filePath);
		try {
			file = new File(filePath);
			// For a bare file name, getParentFile returns null. The resulting NullPointerException
			// is caught below and the method returns false.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}

			fw = new FileWriter(file, append);
			br = new BufferedReader(new StringReader(data));
			bw = new BufferedWriter(fw);
			char buf[] = new char[4096];
			int c;
			// Copies the string in 4096-char chunks. With append false, the FileWriter has already
			// truncated the file; with append true, the data goes at the end.
			while ((c = br.read(buf)) != -1) {
				bw.write(buf, 0, c);
			}
			bw.flush();
		} catch (Exception e) {
			mReturn = false;
			ExceptionUtils.printStackTrace(e);
		}finally{
			// Streams are closed before the lock is released, so the next writer on this path
			// finds a flushed, closed file.
			silentlyCloseCloseable(br);
			silentlyCloseCloseable(bw);
			silentlyCloseCloseable(fw);
			mLock.writeLock().unlock();
			tryToRemoveLock(filePath);
		}
		return mReturn;
	}

	/**
	 * 获取文件大小，文件不存在时返回-1
	 */
	public static long getFileSize(String filePath) {
		// Returns -1 for an empty path, a missing file or a directory. An existing empty file
		// returns 0.
		long size = -1;
		if (TextUtils.isEmpty(filePath)) {
			return size;
		}
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			size = file.length();
		}
		return size;
	}
	
	/**
	 * 删除文件
	 */
	public static boolean deleteFile(File file) {
		boolean result = false;
		if(file != null) {
			String path = file.getPath();
			// Deletes take the same per-path write lock as string2File, so a delete cannot
			// interleave with a write on the same path string.
			ReentrantReadWriteLock mLock = lockForWrite(path);
			try {
				if(file.exists()) {
					result = file.delete();
				}
			} catch (Exception e) {
				ExceptionUtils.printStackTrace(e);
			} finally {
				mLock.writeLock().unlock();
				tryToRemoveLock(path);
			}
		}
		return result;
	}
}
