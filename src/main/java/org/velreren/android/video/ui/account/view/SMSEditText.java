/*
 * Intercepts paste on this field so that clipboard text made only of digits goes to the SMS code
 * screen instead of being inserted here. At construction, init inspects the hosting context once
 * and stores the matching verify screen: the current PhoneVerifySmsCodeUI page of an
 * A_BaseUIPageActivity, or the fragment tagged "LiteSmsVerifyUI" in a LiteAccountActivity.
 * onTextContextMenuItem later reads the first clipboard item and hands a digits-only, non-empty
 * value to whichever screen was stored. Any other paste, and every other menu action, goes to the
 * normal EditText handling.
 */
package org.velreren.android.video.ui.account.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteSmsVerifyUI;
import org.velreren.android.video.ui.account.verify.PhoneVerifySmsCodeUI;

public class SMSEditText extends PEditText
{
	/**
	 * Kept so the paste handler can reach the clipboard service and coerce the clip item to text.
	 */
	private Context context = null;
	/**
	 * init sets at most one of these two fields, because its branches are exclusive. Both stay
	 * null when the host matches neither case.
	 */
	private PhoneVerifySmsCodeUI mPhoneVerifySmsCodeUI = null;
	private LiteSmsVerifyUI mLiteSmsVerifyUI          = null;
	
	public SMSEditText(Context context)
	{
		super(context);
		this.context = context;
		init(context);
	}

	public SMSEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	/**
	 * Runs once, from the constructor, so the screen must already be current or added when this
	 * view is inflated. A page or fragment that appears later is never picked up.
	 */
	private void init(Context context)
	{
		if (context instanceof A_BaseUIPageActivity) {
			A_BaseUIPage currentUIPage = ((A_BaseUIPageActivity) context).getCurrentUIPage();
			if (currentUIPage instanceof PhoneVerifySmsCodeUI) {
				mPhoneVerifySmsCodeUI = (PhoneVerifySmsCodeUI) currentUIPage;
			}
		}
		else if (context instanceof LiteAccountActivity) {
			// findFragmentByTag returns null when no fragment with this tag has been added, and
			// then the instanceof check leaves the field null.
			Fragment fragment = ((LiteAccountActivity) context).getSupportFragmentManager().findFragmentByTag("LiteSmsVerifyUI");
			if (fragment instanceof LiteSmsVerifyUI) {
				mLiteSmsVerifyUI = (LiteSmsVerifyUI) fragment;
			}
		}
	}

	@Override
	public boolean onTextContextMenuItem(int id)
	{
		// Only the system paste action is intercepted. Cut, copy and select-all go straight to
		// super.
		if (id == android.R.id.paste) {
			// Gets a handle to the clipboard service.
			ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
			// 检查剪贴板是否有内容
			if (clipboard == null || !clipboard.hasPrimaryClip()) {
				// Returns false without calling super, so an empty clipboard is reported as
				// unhandled.
				return false;
			}
			try {
				// 获取剪贴板的剪贴数据集
				ClipData clipData = clipboard.getPrimaryClip();
				if (clipData != null) {
					// Only the first item of the clip is examined. Any further items are ignored.
					if (clipData.getItemCount() > 0) {
						// 获取数据集里的第一条数据
						ClipData.Item item = clipData.getItemAt(0);

						// 尝试取Text数据
						CharSequence text = item.coerceToText(this.context);
						if (text != null) {
							String pasteSmsTxt = text.toString();
							PassportLog.d("SMSEditText", "paste text length: " + pasteSmsTxt.length());
							// "[0-9]*" also matches the empty string, hence the length check
							// below. Text with spaces, dashes or letters fails here and falls
							// through to the normal paste.
							if (pasteSmsTxt.matches("[0-9]*")) {
								if (pasteSmsTxt.length() > 0) {
									// For example, a clip of "482913" reaches this point and is
									// forwarded. "482 913" fails the regex and is pasted normally.
									if (mPhoneVerifySmsCodeUI != null) {
										mPhoneVerifySmsCodeUI.onPasteSms(pasteSmsTxt);
									}
									if (mLiteSmsVerifyUI != null) {
										mLiteSmsVerifyUI.onPasteSms(pasteSmsTxt);
									}
									// Returning true skips super, so the digits are not inserted
									// by this method; the screen's onPasteSms handles them. If
									// neither screen was found, the digits are consumed and
									// nothing else happens.
									return true;
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// Reached for non-paste actions, null or non-digit text, an empty string, and any
		// exception thrown while reading the clip.
		return super.onTextContextMenuItem(id);
	}
}// end class
