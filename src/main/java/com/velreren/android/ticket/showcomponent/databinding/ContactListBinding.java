/*
 * Binds the contact-list layout by finding its title bar views through a fixed table of ids to
 * slots and exposing them as fields. The layout declares no variables or expressions, so a rebind
 * only clears the dirty flag. The table, the slot count of six passed to mapBindings and the casts
 * in the constructor must stay in step.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class ContactListBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		// Slots 1 to 5 hold views found by id, and slot 0 is the root, which is why six slots are
		// mapped.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.show_contact_list_title, 1);
		sViewsWithIds.put(R.id.show_contact_title_back, 2);
		sViewsWithIds.put(R.id.show_contact_add, 3);
		sViewsWithIds.put(R.id.show_contact_title_text, 4);
		sViewsWithIds.put(R.id.movie_detail_title_divider_line, 5);
	}
	// views
	public final View divider;
	public final AppCompatTextView addButton;
	public final ConstraintLayout titleLayout;
	public final TicketBaseImageView backButton;
	public final AppCompatTextView titleText;
	private final ConstraintLayout rootLayout;

	public ContactListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
		this.divider = (View) bindings[5];
		this.addButton = (AppCompatTextView) bindings[3];
		this.titleLayout = (ConstraintLayout) bindings[1];
		this.backButton = (TicketBaseImageView) bindings[2];
		this.titleText = (AppCompatTextView) bindings[4];
		this.rootLayout = (ConstraintLayout) bindings[0];
		// Clears the tag that the inflated root carried, so that setRootTag can then tie the root
		// to this binding.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x1 is the only flag this layout sets. It keeps hasPendingBindings true until
			// executeBindings runs.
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
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}


	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// The flags are copied and zeroed under the lock, so bits that a concurrent
			// invalidateAll sets afterwards are seen by the next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
	}
	// dirty flag
	private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
