/*
 * Checks a downloaded library zip in three stages: its CRC against the LibraryItem, unzipping it,
 * and checking each extracted library against a signed crc.cfg. verify returns true only when all
 * three pass. When the last stage fails it removes the extracted directory, while the zip itself
 * is left for the caller to delete.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.utils.RSAUtils;

public class DefaultLibsVerifier implements IDLFileVerifier {

	private static final String TAG = "IDLFileVerifier";

	@Override
	public boolean verify(String zipFilePath, LibraryItem info, boolean isClearCache) {
		boolean ret = false;
		// An empty path, a null info or a missing zip all give false without logging.
		if (!TextUtils.isEmpty(zipFilePath) && null != info) {
			File zipFile = new File(zipFilePath);
			if (zipFile.exists()) {
				// 1）校验zip文件的CRC值
				boolean checksumResult = Tools.checksumByCRC(zipFile, info.crcValue);
				DebugLog.i(TAG, "[CRCAndUnzip]", "zipId:", info.zipId, "，zipFilePath:", zipFilePath,
						"，ZIP校验CRC值:", checksumResult, "，shouldOverride:", isClearCache);
				if (checksumResult) {
					// 2）zip解压到本地
					boolean isUnzip = Tools.unzipToSelfPath(zipFilePath, isClearCache);
					DebugLog.i(TAG, "[CRCAndUnzip]", "zipId:", info.zipId, "，zipFilePath:", zipFilePath,
							"，解压结果:", isUnzip, "，shouldOverride:", isClearCache);
					if (isUnzip) {
						File zipDir = new File(Tools.zipPath2ZipDir(zipFilePath));
						boolean isConsistance = checkLibraryNameAndCRCAndFileSize(zipDir, info.zipId);
						String zipDirPath = zipDir.getAbsolutePath();
						DebugLog.i(TAG, "[CRCAndUnzip]", "zipId:", info.zipId, "，zipFilePath:", zipFilePath,
								"，zipDir:", zipDirPath, "，解压目录下每个so校验结果:", isConsistance, "，shouldOverride:", isClearCache);

						if (isConsistance) {
							ret = true;
						} else { // 解压目录下每个so校验失败
							if (zipDir.exists()) {
								// File.delete removes a directory only if it is empty, so the
								// extracted files are removed first.
								Tools.deleteDirectory(zipDir);
								DebugLog.i(TAG, "delete dir:", zipDirPath);
							}
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Returns false unless all of these hold: zipId is non-empty, the directory exists and is not
	 * empty, the zipId maps to at least one library name, crc.cfg and crc.cfg.sig exist and pass
	 * the RSA check, and crc.cfg has at least one property. Every mapped name, trimmed, must also
	 * be present and pass the CRC and size check. Extra files in the directory are ignored.
	 */
	static boolean checkLibraryNameAndCRCAndFileSize(File dirFile, String zipId) {
		boolean result = true;
		if (StringUtils2.isEmpty(zipId) || !dirFile.exists() || !dirFile.isDirectory()) {
			result = false;
		} else {
			String[] libNames = PlayKernelLibrarysMapping.getLibsArrayByZipId(zipId);
			if (StringUtils2.isEmptyArray(libNames)) {
				result = false;
			} else {
				File[] libFiles = dirFile.listFiles();
				if (libFiles != null && libFiles.length >= 1) {
					String crcCfgPath = dirFile.getAbsolutePath() + File.separator + "crc.cfg";
					File crcCfgFile = new File(crcCfgPath);

					if (!crcCfgFile.exists()) { // 不存在crc.cfg
						result = false;
					} else {
						// 校验crc.cfg的签名
						String sigPath = dirFile.getAbsolutePath() + File.separator + "crc.cfg.sig";
						if (!new File(sigPath).exists()) {
							DebugLog.i(TAG, "the crc.cfg.sig file doesn't exist");
							result = false;
						} else if (!RSAUtils.isCrccfgFileUnmodified(crcCfgPath, sigPath)) {
							result = false;
						} else {
							Properties props = Tools.readPropertisFromFile(crcCfgFile);
							if (null != props && !props.isEmpty()) {
								// Indexing by file name turns each lookup below into a map hit
								// instead of a scan of the listing.
								Map<String, File> libMap = new HashMap<String, File>();
								for (File f : libFiles) {
									libMap.put(f.getName(), f);
								}

								for (String lib : libNames) {
									File f = libMap.get(lib.trim());
									if (null == f) {
										result = false;
										DebugLog.i(TAG, lib + " doesn't exists");
										break;
									} else {
										// The loop stops at the first library that fails, so
										// result holds that library's outcome.
										result = Tools.checkOneFileOfDirCRCValueAndFileSize(props, f);
										if (!result) {
											break;
										}
									}
								}
							} else {
								result = false;
							}
						}
					}
				} else {
					result = false;
				}
			}
		}

		return result;
	}

}
