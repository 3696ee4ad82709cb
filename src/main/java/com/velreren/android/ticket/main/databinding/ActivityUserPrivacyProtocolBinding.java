/*
 * Binds the user privacy protocol layout. The constructor maps six views into final fields: the
 * root frame at index 0 and five id-tagged views at indices 1 to 5. The class declares no
 * variables, so executeBindings only clears the dirty flags and sets no view values.
 */
package com.velreren.android.ticket.main.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class ActivityUserPrivacyProtocolBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps each view id to its slot in the bindings array; mapBindings fills the slots by these
	 * numbers, so the casts in the constructor depend on them.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.fix_view, 1);
		sViewsWithIds.put(R.id.user_privacy_title, 2);
		sViewsWithIds.put(R.id.user_privacy_content, 3);
		sViewsWithIds.put(R.id.user_privacy_not_agree_btn, 4);
		sViewsWithIds.put(R.id.user_privacy_agree_btn, 5);
	}
	// views
	public final ImageView fixView;
	private final FrameLayout rootLayout;
	public final TextView userPrivacyAgreeBtn;
	public final TextView userPrivacyContent;
	public final TextView userPrivacyNotAgreeBtn;
	public final TextView userPrivacyTitle;

	/**
	 * A nonzero value means a rebind is pending; the constructor's invalidateAll sets it to 1 and
	 * executeBindings resets it to 0.
	 */
	private long mDirtyFlags = -1L;

	public ActivityUserPrivacyProtocolBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes,
				sViewsWithIds);
		this.fixView = (ImageView) bindings[1];
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.userPrivacyAgreeBtn = (TextView) bindings[5];
		this.userPrivacyContent = (TextView) bindings[3];
		this.userPrivacyNotAgreeBtn = (TextView) bindings[4];
		this.userPrivacyTitle = (TextView) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variables exist, so the id is ignored and true is returned for any value.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// batch finished
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object,
			int fieldId) {
		return false;
	}

}
