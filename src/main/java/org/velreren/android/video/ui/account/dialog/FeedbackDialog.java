/*
 * Asks the user for a phone number about a login problem and sends it as feedback. showDialog
 * inflates a field into a CustomDialog whose cancel button closes it and whose submit button sends
 * the text through FeedbackManager.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.feedback.FeedbackManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.CustomDialog;

public class FeedbackDialog {

	/**
	 * Reassigned on each showDialog call, so getPhoneNumber reads the field of the dialog shown
	 * most recently.
	 */
	private EditText mPhoneNumEditTex;

	private void sendPassportFeedback(Context context, String phoneNumber){
		FeedbackManager.getInstance().sendFeedbackToRemote(context, phoneNumber);
	}

	private String getPhoneNumber(){
		return mPhoneNumEditTex.getText().toString();
	}

	public void showDialog(final Activity activity){
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.psdk_feedback_dialog, null);
		mPhoneNumEditTex = (EditText) view.findViewById(R.id.psdk_et_phone_num);
		new CustomDialog.Builder(activity)
				.setTitle(R.string.psdk_phone_my_account_login_problem_title)
				.setContentView(view)
				.setNegativeButton(R.string.psdk_phone_my_account_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(DialogInterface dialog,
												int which) {
								VdsAgent.onClick(this, dialog, which);
								dialog.dismiss();
							}
						})
				.setNegativeButtonTxtColor(activity.getResources().getColor(R.color.psdk_default_grean))
				.setPositiveButton(R.string.psdk_phone_my_account_login_problem_submit,
						new DialogInterface.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(DialogInterface dialog,
												int which) {
								VdsAgent.onClick(this, dialog, which);
								String phoneNum = getPhoneNumber();
								// Both buttons close the dialog themselves, so an empty field
								// leaves it open and sends nothing.
								if(phoneNum.length()!=0){
									dialog.dismiss();
									sendPassportFeedback(activity, phoneNum);
								}
							}
						})
				.setPositiveButtonTxtColor(Color.parseColor("#999999"))
				.setAutoDismiss(false)
				.setDismissOutside(false)
				.showDialog();
	}
}
