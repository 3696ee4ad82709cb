/*
 * Static helpers for installing a downloaded native-library package. They unzip an archive into a
 * sibling directory named after it, check extracted files against a CRC and size recorded in a
 * properties file, confirm that required .so files exist in the app's native library directory,
 * and convert library records to and from a "~~"-separated string. unzipToSelfPath derives the
 * target directory with zipPath2ZipDir and hands off to unzip, which calls unzipAndWriteOneFile
 * for each entry. For verification, a properties file loaded by readPropertisFromFile goes to
 * checkOneFileOfDirCRCValueAndFileSize, which combines checksumByCRC (reading through
 * getBytesBySize) with checkEqualsFileSize.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import com.velreren.baselib.util.StringUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.velreren.android.corejar.debug.DebugLog;

public class Tools extends UseConstants {

	/**
	 * 获取path中的最后一个index到结尾，超过这个范围外的
	 * @param path /data/data/包名/so_version.zip
	 * @return
	 */
	private static String getFromLastIndexToEnd(String path, String split, boolean containSplit) {
		// Always returns the part after the last split, e.g. "a/b/c.so" with "/" gives "c.so", and
		// "dir/" gives an empty string.
		return cutStringOfLastIndex(path, split, containSplit, false);
	}

	/**
	 * 截取path中的固定字符{@param split}出现的最后一个位置
	 * @param path 路径，如：/data/data/包名/so_version.zip
	 * @param split 分隔符，如："/"
	 * @param startWithContain 截取的结果是否包含split
	 * @param searchStringLocation true，返回split之前的部分；false，返回split之后的部分
	 * @return searchStringLocation = true,返回path中从开头到最后一个{@param split}的部分
	 * searchStringLocation = false, 则返回最后一个出现的{@param split}之后的部分；split不存在或在开头时返回null
	 */
	static String cutStringOfLastIndex(String path, String split, boolean startWithContain, boolean searchStringLocation) {
		String resultString = null;
		if (!StringUtils2.isEmpty(path)) {
			int splitLocation = path.lastIndexOf(split);
			// Requires an index of at least 1, so a split that is absent (-1) or only at index 0
			// gives null; e.g. "/x.zip" with "/" yields null, not "x.zip".
			if (splitLocation >= 1) {
				if (searchStringLocation) {
					// Example: "/data/p/so_v.zip" with "/" gives "/data/p/" when the split is kept
					// and "/data/p" when it is not.
					resultString = path.substring(0, startWithContain ? (splitLocation + 1) : splitLocation);
				} else {
					resultString = path.substring(startWithContain ? splitLocation : (splitLocation + 1));
				}
			}
		}
		return resultString;
	}

	/**
	 * 检测文件size是否相等
	 * @param fileLen 文件大小，注意大小的长度，不是固定的,比较大的话，必须传入long型，否则会溢出，结果出错
	 * @param file 被检测的文件
	 * @return
	 */
	static boolean checkEqualsFileSize(long fileLen, File file) {
		// File.length() is 0 for a missing file, so an expected length of 0 also matches a file
		// that does not exist.
		return (fileLen == file.length());
	}

	/**
	 * 校验文件的crc值
	 * @param file
	 * @return
	 */
	@SuppressWarnings("null")
	static boolean checksumByCRC(File file, String crcVale) {
		boolean result = false;

		//zip的crc值不能为空或file的crc值无法获取
		if (StringUtils2.isEmpty(crcVale)) {

			return result;
		}
		//默认读取一部分数据检测
		int needReadLen = _BUFFER_SIZE_CRC;
		// Only the first _BUFFER_SIZE_CRC (1024) bytes are read, and the CRC covers the whole
		// array, so for a shorter file the unread tail stays zero and is included in the checksum.
		byte[] dataArray = getBytesBySize(file, needReadLen);
		if (dataArray == null) {

			return result;
		}
		CRC32 crc = new CRC32();
		crc.update(dataArray);
		//得到大写的十六进制crc值
		String result2 = StringUtils2.toStr((Object)Long.toHexString(crc.getValue()).toUpperCase(), "");
		result = result2.equals(crcVale);

		return result;
	}

	/**
	 * 获取file中size个字节
	 * @param file
	 * @param byteLen 需要读取的长度(bytes)
	 * @return
	 */
	private static byte[] getBytesBySize(File file, int byteLen) {
		if (file == null || !file.exists() || !file.canRead()) {

			return null;
		}
		// Requests larger than the CRC buffer are refused rather than read.
		if (byteLen > _BUFFER_SIZE_CRC) {

			return null;
		}
		byte[] dataArray = null;
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(file);
			dataArray = new byte[byteLen];
			// A single read call; it may fill less than the array, and the count only serves to
			// reject a read that returned nothing.
			int readLen = fileIn.read(dataArray);
			if (readLen > 0) {

				return dataArray;

			}

		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 把文件的路径转为文件夹的路径名(除去.zip,拼成文件夹路径)
	 * @param filePath 文件路径： 如zip路径是/data/data/包名/isp92_version.zip
	 * @param endWithFileSplit 是否在最后加 "/"， true，则在末尾加"/"
	 * @return 例子如：/data/data/包名/isp92_version/
	 */
	public static String zipPath2ZipDir(String filePath, boolean endWithFileSplit) {
		// Strips exactly ZIP.length() (4) characters without checking the suffix, e.g.
		// "/data/p/isp92_v.zip" becomes "/data/p/isp92_v".
		StringBuilder zipDir = new StringBuilder(StringUtils2.toStr((Object)filePath.substring(0, filePath.length() - ZIP.length()), ""));
		if (endWithFileSplit) {
			zipDir.append(File.separator);
		}
		return zipDir.toString();
	}

	/**
	 * 把文件的路径转为文件夹的路径名(除去.zip,拼成文件夹路径),末尾带"/"
	 * @param filePath 文件路径： 如zip路径是/data/data/包名/isp92_version.zip
	 * @return 例子如：/data/data/包名/isp92_version/
	 */
	public static String zipPath2ZipDir(String filePath) {
		return zipPath2ZipDir(filePath, true);
	}

	/**
	 * 把服务器返回过来的内核压缩包自解压到自身目录
	 * @param zipFileString 压缩包路径
	 * @param overwrite true:存在则覆盖, false:存在则跳过，不覆盖。
	 * @return true, 操作成功
	 */
	public static boolean unzipToSelfPath(String zipFileString, boolean overwrite) {
		if (StringUtils2.isEmpty(zipFileString)) {
			return false;
		}
		// The target is the archive path without ".zip" plus a trailing separator, so entries are
		// written beside the archive.
		String unzipPath = zipPath2ZipDir(zipFileString);
		return unzip(zipFileString, unzipPath, overwrite);
	}

	/**
	 * 解压zipFileString 到dst
	 * @param zipFileString 需要解压的压缩包路径
	 * @param unzipPath 解压到该路径
	 * @return true, 解压成功
	 */
	public static boolean unzip(String zipFileString, String unzipPath, boolean overwrite) {

		if (StringUtils2.isEmpty(zipFileString) || StringUtils2.isEmpty(unzipPath)) {

			return false;
		}
		File zipFile = new File(zipFileString);
		if (!zipFile.exists()) {

			return false;
		}
		//先判断解压路径是否存在，不存在则创建,只能创建一级目录
		File unzipTarget = new File(unzipPath);
		if (!unzipTarget.exists()) {
			// mkdir creates one level only; if the parent is missing it fails without notice and
			// each entry's write then fails.
			unzipTarget.mkdir();
		}
		boolean result = true;
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFile);
			for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry)entries.nextElement();
				int unzipResult = unzipAndWriteOneFile(zip, entry, unzipPath, overwrite);
				// Only -2 marks failure; -1 (entries with no name after the last '/', such as
				// directory entries) is ignored, and remaining entries are still extracted after a
				// failure.
				if (unzipResult < -1) {
					result = false;
				}
			}
		} catch (IOException ie) {
			ie.printStackTrace();
			result = false;
		}finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 解压zip中的一个文件到指定的目录
	 * 包含了解压缩缓冲区，不要影响效率
	 * @param zip
	 * @param entry
	 * @param unzipPath
	 * @param shouldOverride true, 覆盖内容 ，false，不覆盖
	 * @return 0 : 文件解压成功或文件已存在且不覆盖， -1: 文件名为空(如子目录)， -2：zipEntry为空、文件流读写出错
	 */
	@SuppressWarnings("resource")
	private static int unzipAndWriteOneFile(ZipFile zip, ZipEntry zipEntry, String unzipPath, boolean shouldOverride) {
		DebugLog.i("LibsVerManager", "unzipAndWriteOneFile unzipPath = " + unzipPath + " shouldOverride = " + shouldOverride);
		int result = -2;
		if (zipEntry == null) {

			return result;
		}
		String zipFilePath = zipEntry.getName();
		// Keeps only the text after the last '/', so nested entries are flattened into unzipPath.
		// The fallback is the whole name when it has no '/', else empty: "lib/a.so" gives "a.so",
		// "a.so" stays "a.so", "lib/" gives "".
		String fileName = StringUtils2.toStr((Object)getFromLastIndexToEnd(zipFilePath, "/", false), zipFilePath.indexOf('/') < 0 ? zipFilePath : "");
		if (StringUtils2.isEmpty(fileName)) {
			result = -1;
			return result;
		}

		BufferedInputStream in = null;
		FileOutputStream out = null;
		BufferedOutputStream bout = null;
		try {
			// Plain concatenation, so unzipPath must already end with a separator, as
			// zipPath2ZipDir supplies by default.
			String pathname = unzipPath + fileName;
			File unzipFile = new File(pathname);
			// An existing file is left untouched unless shouldOverride is set, and that skip still
			// counts as success.
			if (shouldOverride || !unzipFile.exists()) {
				//IO频繁使用缓冲区优化
				in = new BufferedInputStream(zip.getInputStream(zipEntry));
				out = new FileOutputStream(unzipFile);
				bout = new BufferedOutputStream(out, _BUFFER_SIZE);
				byte[] buffer = new byte[_BUFFER_SIZE];
				int readCount = 0;
				// Copies in _BUFFER_SIZE (8 KB) chunks until the entry stream reports end of data.
				while ((readCount = in.read(buffer, 0, _BUFFER_SIZE)) != -1) {
					bout.write(buffer, 0, readCount);
				}
				bout.flush();
				result = 0;
			} else {
				DebugLog.i("LibsVerManager", " unzipAndWriteOneFile file exists pathname = ", pathname);
				result = 0;
			}
		} catch (Exception e) {
			// Any exception, including failing to open the entry stream or the output file, leaves
			// the result at -2.
			e.printStackTrace();
		} finally {
			if (bout != null) {
				try {
					bout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * 将一组未知字符串附加到一起
	 * @param strings 多个未知字符串
	 * @param split 分隔符
	 * @return
	 */
	public static String arrayToString(String[] strings, String split) {
		StringBuilder result = new StringBuilder();
		for (String s : strings) {
			// The separator follows every element, including the last: {"a","b"} with "," gives
			// "a,b,", and a null element is appended as "null".
			result.append(s).append(split);
		}
		return  result.toString();
	}

    /**
     * 把文件中的数据读取信息置入到内存 properties中
     * @param crcFile
     * @return 读取到的properties，读取失败返回null
     */
    public static Properties readPropertisFromFile(File crcFile) {
    	Properties readProperties = new Properties();
    	FileInputStream crcInput = null;
    	try {
    		crcInput = new FileInputStream(crcFile);
    		readProperties.load(crcInput);
    		// Returning here still runs the finally block, so the stream is closed on success as
    		// well as on failure.
    		return readProperties;
    	} catch(Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (crcInput != null) {
    			try {
    				crcInput.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	return null;
    }

    /**
     * 检测crc校验文件中记录单个文件的crc值和length值是否符合本地文件
     * @param crcMap crc内容
     * @param file
     * @return true，校验通过，false，校验不通过
     */
    static boolean checkOneFileOfDirCRCValueAndFileSize(Properties crcMap, File file) {
    	boolean result = false;
    	// Records are keyed by bare file name, so equal names in different directories share one
    	// record. A value looks like "A1B,20480": CRC first, then size.
    	String crcValue = crcMap.getProperty(file.getName(), "");
    	if (StringUtils2.isEmpty(crcValue)) {
    		return result;
    	}
		//文件有记录crc值,验证fileCrc和fileSize,有一个无法验证,就表示文件损坏
		String[] crcItems = crcValue.split(VALUE_SPLIT);
		if (StringUtils2.isEmptyArray(crcItems)) {

			return result;
		}
		// The CRC is checked first, and the size is parsed only when it matches; an unparsable
		// size is given 0L as its default.
		if (checksumByCRC(file, crcItems[0]) &&
				checkEqualsFileSize(StringUtils2.toLong((Object)crcItems[1], 0L), file)) {
			result = true;
		}
    	return result;
    }

    /**
     * 检测要加载的so和本地apk中是否有
     * @param context
     * @param classNames 需要检测的so名(不含"lib"前缀和".so"后缀)
     * @return true，全部满足，false有不满足的;
     */
    public static boolean checkExistNativeLibsOfAPK(Context context, String[] classNames){
		String apkLibDir = context.getApplicationInfo().nativeLibraryDir + File.separator;
		DebugLog.i("LibsVerManager", "load lib", "so path = ", apkLibDir);
		String[] soLists = new File(apkLibDir).list();
		if (StringUtils2.isEmptyArray(soLists)) {
			DebugLog.i("LibsVerManager", "load lib", apkLibDir, " no so files ");
			return false;
		}
		// The map serves as a set of file names; TMP_EXIST_IN_MAP is only a placeholder value.
		Map<String, String> soNameMap = new HashMap<String, String>();
		for (String oneSo : soLists) {
			soNameMap.put(oneSo, TMP_EXIST_IN_MAP);
			DebugLog.i("LibsVerManager", "load lib", " so = ", oneSo);
		}
		// With null classNames nothing is required, so the result is true whenever the directory
		// lists any files.
		if (classNames != null) {
			for (String oneClass : classNames) {
				DebugLog.i("LibsVerManager", "load lib", "need so = ", oneClass);
				// "livenet6" passes without a file; any other name needs the exact file "lib" +
				// name + ".so", e.g. "LiveNet" needs "libLiveNet.so".
				if (!"livenet6".equals(oneClass) &&
						!soNameMap.containsKey(STR_LIB + oneClass + STR_SO)) {
					return false;
				}
			}
		}
		return true;
    }

    /**
     * lib的文件名去掉"lib"的前缀和".so"后缀为load时的名称
     * @param soPath 如：libLiveNet.so , 例子变为LiveNet
     * @return 例子如："LiveNet"
     */
    static String libsPath2LoadFormat(String soPath) {
    	String result = "";
    	if (StringUtils2.isEmpty(soPath) ||
    			!soPath.startsWith(STR_LIB) ||
    			!soPath.endsWith(STR_SO)) {
    		return result;
    	}
    	// Example: "libLiveNet.so" becomes "LiveNet"; names lacking the prefix or suffix give "".
    	return soPath.substring(STR_LIB.length(), soPath.length() - STR_SO.length());
    }

    /**
     * 将LibraryItem中的item转换为String类型返回
     * @param item
     * @return
     */
    static String libObject2String(LibraryItem item) {
    	if (item == null) {
    		return null;
    	}
    	StringBuffer buffer = new StringBuffer();
    	// Fields are written in the order kernelId, zipId, version, crcValue, fileSize, each
    	// followed by S ("~~"), e.g. "k~~z~~1.0~~A1B~~20480~~"; str2libObject reads them in the
    	// same order.
    	buffer.append(StringUtils2.toStr((Object)item.kernelId, "")).append(S);
    	buffer.append(StringUtils2.toStr((Object)item.zipId, "")).append(S);
    	buffer.append(StringUtils2.toStr((Object)item.version, "")).append(S);
    	buffer.append(StringUtils2.toStr((Object)item.crcValue, "")).append(S);
    	buffer.append(StringUtils2.toStr((Object)item.fileSize, "")).append(S);
    	return buffer.toString();
    }

    /**
     * 将字符串转为LibraryItem对象
     * @param itemString
     * @return null，转换失败，非null，转换后的对象
     */
    static LibraryItem str2libObject(String itemString) {
    	if (StringUtils2.isEmpty(itemString)) {

    		return null;
    	}
    	// String.split drops trailing empty strings, so the final "~~" still yields five parts;
    	// fewer than five means the record is rejected.
    	String[] split = itemString.split(S);
    	if (StringUtils2.isEmptyArray(split) || split.length < 5) {

    		return null;
    	}
    	LibraryItem item = new LibraryItem();
		item.kernelId = StringUtils2.toStr((Object)split[0], "");
		item.zipId = StringUtils2.toStr((Object)split[1], "");
		item.version = StringUtils2.toStr((Object)split[2], "");
		item.crcValue = StringUtils2.toStr((Object)split[3], "");
		// The size is parsed with 0L as its default.
		item.fileSize = StringUtils2.toLong((Object)split[4], 0L);
		return item;
    }

    /**
     * 删除文件夹中的所有数据
     *
     * @param dir
     *            文件夹名称
     */
    public static void deleteDirectory(File dir) {
		if (dir == null) {
			return;
		}
		if (!dir.exists()) {
			return;
		}
		// Children go first, since File.delete fails on a directory that still has contents;
		// subdirectories are handled by recursion.
		if (dir.isDirectory()) { // 删除所有文件
			File[] children = dir.listFiles();
			if ((children != null) && (children.length > 0)) {
				for(File file : children) {
					if (file == null) {
						continue;
					}
					if(file.isDirectory()) {
						deleteDirectory(file);
					} else {
						boolean result = file.delete();
						DebugLog.i("LibsVerManager", "delete file ", file.getAbsolutePath(), " , result = ", result);
					}
				}
			}
		}
		// 删除此目录
		boolean result = dir.delete();
		// Each delete result is only logged and nothing is returned, so callers cannot tell
		// whether everything was removed.
		DebugLog.i("LibsVerManager", "delete file ", dir.getAbsolutePath(), " , result = ", result);
	}
}
