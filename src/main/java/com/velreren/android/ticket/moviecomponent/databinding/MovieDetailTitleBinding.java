/*
 * Binds a OneLineTextPart view model to a two-line title row: its right text fills titleText and
 * its left text fills subtitleText. setViewModel and invalidateAll only set dirty bits and request
 * a rebind; executeBindings clears them under the lock and writes both texts.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.moviecomponent.item.OneLineTextPart;

public class MovieDetailTitleBinding extends ViewDataBinding {
	
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Null because the layout has no views bound by id only, and mapBindings fills three slots.
	 */
	private static final SparseIntArray sViewsWithIds = null;
	
	
	public final TextView titleText;
	public final TextView subtitleText;
	
	private final LinearLayout mRootLayout;
	
	private OneLineTextPart mViewModel;
	
	@Override
	protected void executeBindings() {
		
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String viewModelLeftText = null;
		OneLineTextPart viewModel = mViewModel;
		java.lang.String viewModelRightText = null;
		
		// Bit 0x1 is a new view model and 0x2 is invalidateAll; either one rewrites both texts.
		if ((dirtyFlags & 0x3L) != 0) {
			
			// A null view model leaves both values null, and that null is written to both views.
			if (viewModel != null) {
				// read viewModel.leftText
				viewModelLeftText = viewModel.getLeftText();
				// read viewModel.rightText
				viewModelRightText = viewModel.getRightText();
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {
			// Note the crossing: rightText becomes the title and leftText the subtitle.
			TextViewBindingAdapter.setText(this.titleText, viewModelRightText);
			TextViewBindingAdapter.setText(this.subtitleText, viewModelLeftText);
		}
	}
	
	public void setViewModel(OneLineTextPart ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		// 56 is the same view-model variable id that setVariable accepts.
		notifyPropertyChanged(56);
		super.requestRebind();
	}
	/**
	 * Starts as all ones, and the constructor's invalidateAll then narrows it to 0x2.
	 */
	private long mDirtyFlags = -1L;
	public MovieDetailTitleBinding(DataBindingComponent bindingComponent, View root) {
		// Zero observable slots: nothing in the view model is observed, so updates arrive only
		// through setViewModel or invalidateAll.
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.mRootLayout = (LinearLayout) bindings[0];
		this.mRootLayout.setTag(null);
		this.titleText = (TextView) bindings[2];
		this.titleText.setTag(null);
		this.subtitleText = (TextView) bindings[1];
		this.subtitleText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2L;
		}
		requestRebind();
		}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}
	
	
	@Override
	public boolean setVariable(int variableId, Object objectValue) {
		boolean variableSet = true;
		if (56 == variableId) {
			setViewModel((OneLineTextPart) objectValue);
		}
		else {
			variableSet = false;
		}
		return variableSet;
		
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object newValue, int fieldId) {
		return false;
		}
	
}
