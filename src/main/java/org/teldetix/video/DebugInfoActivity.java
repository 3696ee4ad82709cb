/*
 * Builds a plain-text debug panel and shows it in one TextView: the active playback kernel, the
 * player and Cupid SDK versions, and the loaded and latest downloaded so libraries. onCreate calls
 * four init methods in a fixed order. Each appends one section to the shared debu_info buffer, so
 * the call order is the order of sections on screen. All kernel and library data comes from the
 * DLController singleton. Opening the panel also has side effects: it sets PlayerVideoLib.gubed
 * and, when a big core is active, asks that core to force-upload its log.
 */
package org.teldetix.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.velreren.baselib.util.StringUtils2;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.PlayerVideoLib;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.bigcore.update.LibraryItem;
import org.velreren.android.coreplayer.bigcore.update.LibraryPersistenceOperator;
import org.velreren.android.coreplayer.bigcore.update.LibraryVector;
import org.velreren.android.coreplayer.bigcore.update.Tools;
import org.velreren.context.QyContext;

/**
 * 调试面板的信息展示activity
 * 
 */
public class DebugInfoActivity extends Activity {
	/**
	 * Shared accumulator that every init method appends to and onCreate reads once at the end;
	 * nothing clears it, so each section only ever adds text.
	 */
	private StringBuffer debu_info = new StringBuffer();
	private TextView mTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiyi_sdk_debug_info);
		mTextView = (TextView) findViewById(R.id.debug_text);
		// These four calls must finish before setText below, because the text is set once and is
		// not refreshed afterwards.
		initDebugStats();
		initCurrentKernelData();
		initCurrentBigCoreInfoData();
		initCurrentLibSoData();
		//最终刷新出debug面板的信息
		mTextView.setText(debu_info.toString());
	}

	private void initDebugStats() {
		// Sets the static PlayerVideoLib.gubed flag to 1 before the kernel queries run; this
		// activity never sets it to another value.
		PlayerVideoLib.gubed = 1;
	}
	
	/** 当前播放内核id */
	private void initCurrentKernelData() {
		StringBuffer temp = new StringBuffer("当前内核 : ");
		// The checks run in this order and the first true one picks the label; if none is true,
		// only the heading and the blank lines are appended. Every branch prints the same
		// mCurrentKernelType value.
		if(DLController.getInstance().checkIsSystemCore()){
			temp.append("系统内核   id : "
					+ DLController
					.getInstance()
					.getPlayCoreStatus().mCurrentKernelType);
		} else if(DLController.getInstance().checkIsBigCore()){
			temp.append("大播放内核   id : "
					+ DLController
					.getInstance()
					.getPlayCoreStatus().mCurrentKernelType);
		} else if(DLController.getInstance().checkIsSimplifiedBigCore()){
			temp.append("大播放精简版内核   id : "
					+ DLController
					.getInstance()
					.getPlayCoreStatus().mCurrentKernelType);
		}
		// The two newlines separate this section from the one the next init method appends.
		temp.append("\n\n");
		debu_info.append(temp);
	}

	/** 当前大播放内核的版本号和hcdn版本号 */
	private void initCurrentBigCoreInfoData() {
		StringBuffer temp = new StringBuffer("当前大播放内核与HCDN版本号 : ");
		try {
			// Version text and the forced log upload happen only for the full or simplified big
			// core; with the system core this section is just its heading.
			if(DLController.getInstance().checkIsBigCore() 
					|| DLController.getInstance().checkIsSimplifiedBigCore()){
				temp.append(com.norvabex.player.mctoplayer.PumaPlayer.GetMctoPlayerVersion())
				.append(" ").append(com.norvabex.cupid.Cupid.getSdkVersion());

				initCurrentBigCoreErrorInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		temp.append("\n\n");
		debu_info.append(temp);
	}

	/** 让大播放内核强制上传卡顿信息 */
	private void initCurrentBigCoreErrorInfo() {
		// Builds the one-key state {"force_upload_log":"1"} and hands it to the player core
		// through SetMctoPlayerState; it is logged first so the request shows in the debug log.
		JSONObject gStatusbulkJson = new JSONObject();
		try {
			gStatusbulkJson.put("force_upload_log", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		DebugLog.i("qiyippsplay", "debug状态下，大播放内核卡顿信息",
				gStatusbulkJson.toString());
		com.norvabex.player.mctoplayer.PumaPlayer
		.SetMctoPlayerState(gStatusbulkJson.toString());
	}

	/** 当前大播放内核加载的so简介，以及本地根据动态下载的so列表下载的so本地下载信息 */
	private void initCurrentLibSoData() {
		StringBuffer temp = new StringBuffer("当前加载的so : ");
		temp.append("\n");

		List<String> DLBusinessLibs = DLController
				.getInstance()
				.getPlayCoreStatus().mCurrentLoadLib;
		// A null list from the core status leaves the loaded-so part with only its heading.
		if (DLBusinessLibs != null) {
			for (String loadedLib : DLBusinessLibs) {
				temp.append(loadedLib);
				temp.append("\n");
			}
		}
		temp.append("\n\n");
		StringBuffer latestLibsText = new StringBuffer("当前本地根据服务器获取到最新的so : ");
		latestLibsText.append("\n");
		LibraryVector libraryVector = DLController
				.getInstance()
				.getLibVerManager().getUpdableLibsVector();

		List<LibraryItem> libraryItems = DLController
				.getInstance()
				.getLibVerManager().getLibraryItemFromVector(libraryVector);
		// Prefers the updatable libraries and falls back to the currently recorded ones only when
		// that list is empty, so the heading can describe either set.
		if(StringUtils2.isEmpty(libraryItems)){
			libraryVector = DLController
					.getInstance()
					.getLibVerManager().getCurrentLibsVector();
			libraryItems = DLController
					.getInstance()
					.getLibVerManager().getLibraryItemFromVector(libraryVector);
		}
		if (libraryItems != null) {

			for (LibraryItem item : libraryItems) {
				latestLibsText.append(item.toString());
				latestLibsText.append("\n");

				String zipPath = LibraryPersistenceOperator
						.getZipFileSavePath(QyContext.sAppContext,item);
				File zip = new File(zipPath);

				// zip不存在时不再展示so信息
				if (!zip.exists()) {
					continue;
				}

				// The directory derived from the zip path, together with the item's zipId, gives
				// the full paths of the so files listed under that item.
				String zipDir = Tools.zipPath2ZipDir(zipPath);

				String[] array = LibraryPersistenceOperator
						.getLibsArrayFullPathByZipId(item.zipId, zipDir);

				for (int i = 0; i < array.length; i++) {
					latestLibsText.append(array[i]);
					latestLibsText.append("\n");
				}

				latestLibsText.append("\n");
			}

		}

		// The loaded-so part and the latest-so part are joined in temp and appended as the last
		// section.
		temp.append(latestLibsText);
		debu_info.append(temp);
	}
}
