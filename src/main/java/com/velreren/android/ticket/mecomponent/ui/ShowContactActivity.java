/*
 * Hosts the contact pages for shows: a list fragment and an editor fragment, both placed in the
 * same container. onCreate shows the list with the launching intent's extras, and showFragment
 * switches between the two by position, reusing a fragment already found by its tag. The activity
 * keeps an editing flag and a contact id that outside code reads and writes through its accessors.
 * Back pops the fragment back stack and finishes when one entry is left.
 */
package com.velreren.android.ticket.mecomponent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.ui.fragment.EditorContactFragment;
import com.velreren.android.ticket.mecomponent.ui.fragment.ShowContactListFragment;

/**
 * 演出的观演人-模块化的主活动
 */
public class ShowContactActivity extends TkFixedTitleBarBaseActivity {
    /**
     * Cached references to the two fragments, refreshed by showFragment from the fragment manager
     * tags "contactlist" and "contactedit".
     */
    private ShowContactListFragment contactListFragment;
    private EditorContactFragment contactEditFragment;
    /**
     * Shared state: set and read through setEditing and isEditing, and setContactId and
     * getContactId; the id starts as "0".
     */
    private boolean editing;
    private String contactId = "0";
    public static void start(Context context) {
        Intent intent = new Intent(context, ShowContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Position 1 is the contact list, which is shown first with the launching intent.
        showFragment(1, getIntent());
    }

    /**
     * Position 1 shows the list, 2 shows the editor, and any other value does nothing.
     */
    public void showFragment(int position, Intent intent) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (position) {
            case 1:
                if (getSupportFragmentManager().findFragmentByTag("contactlist") != null) {//如果已存在就赋给现实属性
                    contactListFragment = (ShowContactListFragment) getSupportFragmentManager().findFragmentByTag
                            ("contactlist");
                    VdsAgent.onFragmentShow(transaction, contactListFragment, transaction.show(contactListFragment));
                } else {
                    contactListFragment = new ShowContactListFragment();
                    // The add and the GrowingIO VdsAgent hook share one transaction, which is then
                    // pushed on the back stack.
                    FragmentTransaction addTransaction = transaction.add(ResourceIds.IdIds.rl, contactListFragment, "contactlist");
                    VdsAgent.onFragmentTransactionAdd(transaction, ResourceIds.IdIds.rl, contactListFragment, "contactlist", addTransaction);
                    addTransaction.addToBackStack((String) null).commit();
                }
                contactListFragment.setArguments(intent.getExtras());
                break;

            case 2:
                // Kept in a local because it also decides below whether the transaction still
                // needs a commit.
                boolean editorExists = getSupportFragmentManager().findFragmentByTag("contactedit") != null;
                if (editorExists) {//如果已存在就赋给现实属性
                    contactEditFragment = (EditorContactFragment) getSupportFragmentManager().findFragmentByTag
                            ("contactedit");
                    VdsAgent.onFragmentShow(transaction, contactEditFragment, transaction.show(contactEditFragment));
                } else {
                    contactEditFragment = new EditorContactFragment();
                    FragmentTransaction addTransaction = transaction.add(ResourceIds.IdIds.rl, contactEditFragment, "contactedit");
                    VdsAgent.onFragmentTransactionAdd(transaction, ResourceIds.IdIds.rl, contactEditFragment, "contactedit", addTransaction);
                    addTransaction.addToBackStack((String) null).commit();
                    VdsAgent.onFragmentShow(transaction, contactEditFragment, transaction.show(contactEditFragment));
                }
                if (contactListFragment != null) {
                    // The list is hidden so the editor is the visible page in the shared
                    // container.
                    transaction.hide(contactListFragment);
                }
                // A new editor was already committed by addToBackStack().commit() above, so only
                // the existing-editor path commits here.
                if (editorExists) {
                    transaction.commit();
                }
                // Unlike the list branch, the editor gets arguments only when an intent with
                // extras is given.
                if (intent != null && intent.getExtras() != null) {
                    contactEditFragment.setArguments(intent.getExtras());
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected boolean hasTitleBar() {
        // This screen has no title bar, so it supplies a null title and presenter.
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.me_contact_activity;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // With one entry on the back stack the activity finishes. Otherwise the stack is popped
        // instead of the default back handling.
        if (manager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            manager.popBackStack();
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }
}
