/*
 * Shows the show category list by putting a ShowTypeListFragment into the layout's container
 * during onCreate. The activity has no presenter, title bar or system window fitting, so the
 * fragment owns the content. The start helper launches it with the first selected category id as
 * an extra. The replace is also passed to the GrowingIO agent, and an analytics page name is set.
 */
package com.velreren.android.ticket.showcomponent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.ui.fragment.ShowTypeListFragment;
import com.velreren.android.ticket.utils.AnalyticsTracker;

public class ShowTypeListActivity extends TkFixedTitleBarBaseActivity {
    /**
     * The id is put as an int extra under "show_type_first_selected_id"; this class does not read
     * it itself, so any reader must use the same key.
     */
    public static void start(Context context, int firstSelectedId) {
        Intent intent = new Intent(context, ShowTypeListActivity.class);
        intent.putExtra("show_type_first_selected_id", firstSelectedId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter here; the fragment created in onCreate carries the screen's logic.
        return null;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return ShowComponentResources.Layout2.show_type_list_activity;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // replace runs after super.onCreate and swaps out anything already in the container. When
        // the activity is recreated, this also replaces any restored fragment with a fresh one
        // rather than stacking a second copy.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = ShowComponentResources.Id.rl;
        ShowTypeListFragment fragment = new ShowTypeListFragment();
        FragmentTransaction replaced = transaction.replace(containerId, fragment);
        // GrowingIO's agent is given the same transaction, container id, fragment and result so
        // its automatic tracking records the replace; the call does not change what is committed.
        VdsAgent.onFragmentTransactionReplace(transaction, containerId, fragment, replaced);
        // commit schedules the transaction asynchronously, so the fragment is not attached when
        // this line returns.
        replaced.commit();
        // The page name is set on this activity for the analytics tracker once the content is in
        // place.
        AnalyticsTracker.setPageName(this, "演出列表页");
    }

    @Override    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getShowCategoriesRoot();
    }
}
