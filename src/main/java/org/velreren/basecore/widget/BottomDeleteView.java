/*
 * A bottom bar with a delete button and a select-all button, inflated from a layout into this
 * LinearLayout, that reports taps to a single OnDelClickListener. Each button carries a string
 * tag, "0" or "1", and the click handler reads it to choose a callback. The owner calls updateNum
 * whenever the selection changes. That call sets the delete label and colour, and it sets both
 * tags to "1" only when everything is selected.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.widget.R;

/**
 * 底部视图，用于处理删除、全选的事件
 */
public class BottomDeleteView extends LinearLayout implements View.OnClickListener{
	private Button mDeleteBtn = null;
	private Button mSelectBtn = null;
	private OnDelClickListener mOnDelClickListener = null;
	
	public BottomDeleteView(Context context) {
		super(context);
		// initView must run before initListener, because initListener needs the buttons that
		// initView finds.
		initView(context);
		initListener();
	}
	
	public BottomDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initListener();
	}

	private void initView(Context context) {
		View view = DimenUtils.inflateView(context, R.layout.main_phone_del_menu, this);
		// If inflation returns null, both buttons stay null, and initListener and updateNum then
		// return without doing anything.
		if (null != view) {
			mDeleteBtn = (Button) view.findViewById(R.id.phone_menu_item_delete);
			mSelectBtn = (Button) view.findViewById(R.id.phone_menu_item_select_all);
			// Both tags start at "0", which means nothing is fully selected.
			mSelectBtn.setTag("0");
			mDeleteBtn.setTag("0");
		}
	}

	

	/**
	 * 更新删除数目
	 * 
	 * @param delNum 要删除的数目
	 * @param totalNum 总的数目
	 * @param needDelNum 是否需要显示已选数目
	 */
	public void updateNum(int delNum, int totalNum, boolean needDelNum) {
		if (null == mDeleteBtn || null == mSelectBtn) {
			return;
		}
		if (delNum > 0) {
			if (needDelNum) {
				mDeleteBtn.setText(String.format(getContext().getString(R.string.phone_bottom_delete_text_num), delNum + ""));
			}else {
				mDeleteBtn.setText(getContext().getString(R.string.phone_bottom_delete_text_no_num));
			}
			mDeleteBtn.setTextColor(getContext().getResources().getColor(R.color.phone_bottom_del_select_text_color));
			
		}else {
			mDeleteBtn.setText(R.string.phone_bottom_delete_text_no_num);
			mDeleteBtn.setTextColor(getContext().getResources().getColor(R.color.phone_bottom_del_unselect_text_color));
		}
		
		// For example, 3 of 3 selected sets both tags to "1", so the next delete tap calls
		// onClearClick and a select-all tap cancels the selection. 0 of 0 counts as not all
		// selected.
		if (delNum == totalNum && delNum > 0) {
			mSelectBtn.setText(R.string.phone_bottom_unselect_all_text);
			mSelectBtn.setTag("1");
			mDeleteBtn.setTag("1");
		}else {
			mSelectBtn.setText(R.string.phone_bottom_select_all_text);
			mSelectBtn.setTag("0");
			mDeleteBtn.setTag("0");
		}
		
	}

	public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
		this.mOnDelClickListener = onDelClickListener;
	}

	private void initListener() {
		if (mDeleteBtn == null || mSelectBtn == null) {
			return;
		}else {
			mDeleteBtn.setOnClickListener(this);
			mSelectBtn.setOnClickListener(this);
		}
		
	}

	public interface OnDelClickListener {
		void onClearClick();
		void onSelectAllClick();
		void onCancelSelectAllClick();
		void onDeleteClick();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int vid = v.getId();
		if (vid == R.id.phone_menu_item_delete) {
			// 删除按钮
			if (null != mOnDelClickListener) {
				// Only updateNum changes the delete button's tag, so after a select-all tap it
				// keeps its old value until the owner calls updateNum again.
				if ("1".equals(v.getTag())) {
					// 清空
					mOnDelClickListener.onClearClick();
				} else if ("0".equals(v.getTag())) {
					mOnDelClickListener.onDeleteClick();
				}
			}
			
		} else if (vid == R.id.phone_menu_item_select_all) {
			if (null != mOnDelClickListener) {
				if ("1".equals(v.getTag())) {
					// Select-all flips its own tag and label before notifying, so the next tap
					// takes the other branch even if updateNum is not called in between.
					v.setTag("0");
					mSelectBtn.setText(R.string.phone_bottom_select_all_text);
					mOnDelClickListener.onCancelSelectAllClick();
				}else if ("0".equals(v.getTag())) {
					v.setTag("1");
					mSelectBtn.setText(R.string.phone_bottom_unselect_all_text);
					mOnDelClickListener.onSelectAllClick();
				}
				
			}
		}
	}
}
