/*
 * Shared strings and buffer sizes for the update package: separators for stored records and
 * checksum values, library file-name affixes, the archive suffix and read buffer lengths.
 */
package org.velreren.android.coreplayer.bigcore.update;

/**
 * Package-private, so only classes in this package can extend it; Tools does, and uses these
 * constants unqualified.
 */
class UseConstants {
	/**
	 * crc.cfg
	 */
	static final String CRC_CFG_FILENAME = "crc.cfg";
	/**
	 * crc.cfg后面的签名文件名
	 */
	static final String CRC_CFG_SIGN_FILENAME = CRC_CFG_FILENAME + ".sig";
	/**
	 * "/"
	 */
	static final String FILE_SPLIT = "/";
	/**
	 * "_"
	 */
	static final String NAME_SPLIT = "_";
	/**
	 * "~~"
	 */
	static final String S = "~~";
	/**
	 * "@@"
	 */
	static final String S2 = "@@";
	/**
	 * "lib"
	 */
	static final String STR_LIB = "lib";
	/**
	 * ".so"
	 */
	static final String STR_SO = ".so";
	/**
	 * "1"
	 */
	static final String TMP_EXIST_IN_MAP = "1";
	/**
	 * ","
	 */
	static final String VALUE_SPLIT = ",";
	//	zip
	/**
	 * ".zip"
	 */
	static final String ZIP = ".zip";
	/**
	 * "libs-"
	 */
	static final String ZIP_START_WITHS = "libs-";
	//	buffer size
	/**
	 * zip的buffer 8k = 8*1024
	 */
	static final int _BUFFER_SIZE = 8*1024;
	/**
	 * crc读取buffer 1k
	 */
	static final int _BUFFER_SIZE_CRC = 1024;
}
