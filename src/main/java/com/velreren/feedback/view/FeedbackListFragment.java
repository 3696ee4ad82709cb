/*
 * Displays the list of feedback categories as the first screen of the feedback flow. The list
 * starts from the locally stored types. On each resume it asks FeedbackManager2 for fresh types,
 * but only when an update is flagged, and swaps them into the adapter. Tapping a row asks the
 * hosting PhoneFeedbackActivity to open the detail screen for that type and sends a click
 * pingback. The root view, list, header and item listener are created once and reused when the
 * fragment's view is recreated from the back stack.
 */
package com.velreren.feedback.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.adapter.OptionListAdapter;
import com.velreren.feedback.config.PingbackUtil;
import com.velreren.feedback.data.FeedbackManager2;
import com.velreren.feedback.data.FeedbackType;

import java.util.ArrayList;

import org.velreren.context.mode.ModeContext;

@Instrumented
public class FeedbackListFragment extends Fragment
{
    private ListView listView;
    private OptionListAdapter adapter;
    private LinearLayout rootView;
    private ArrayList<FeedbackType> feedbackBlocks;
    private PhoneFeedbackActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reusing the cached root keeps the list and its header when the fragment is shown again
        // after a back navigation.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(FeedbackResources.Layout2.fragment_feedback_list, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes this fragment is only hosted by PhoneFeedbackActivity.
        activity = (PhoneFeedbackActivity) getActivity();

        // The guard matters: without it, every view recreation would add another header row and
        // another listener to the reused ListView.
        if (listView == null) {
            listView = (ListView) rootView.findViewById(FeedbackResources.Id.feedback_list);

            LinearLayout headerView = (LinearLayout) View.inflate(getContext(), FeedbackResources.Layout2.feedback_list_header, null);
            listView.addHeaderView(headerView);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // 第0项是列表头
                    if (position > 0) {
                        // The header occupies position 0, so list positions are one ahead of
                        // adapter indexes. Tapping position 3 opens adapter item 2.
                        FeedbackType item = (FeedbackType) adapter.getItem(position - 1);
                        if (item != null && activity != null) {
                            activity.showFeedbackDetail(item);
                            logFeedbackClick(item.typeId);
                        }
                    }
                }
            });
        }

        // A new adapter is created on each view creation. Its flag is true when ModeContext
        // reports non-traditional mode. It is filled first from locally stored types so the list
        // is never empty while a refresh is pending.
        adapter = new OptionListAdapter(activity, !ModeContext.isTraditional());
        listView.setAdapter(adapter);

        feedbackBlocks = FeedbackManager2.getFeedbackTypes(activity);
        adapter.setItems(feedbackBlocks);
    }

    @Override
    public void onResume()
    {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // This runs after onViewCreated, so a refreshed list replaces the local one that was just
        // shown.
        loadFeedbackBlocks();

        PingbackUtil.sendPingback(getContext(), "22", "feedback0", null, null);
    }

    private void loadFeedbackBlocks()
    {
        // Requests go out only when FeedbackManager2 flags an update. Otherwise the local types
        // stay.
        if (FeedbackManager2.hasNewUpdate(activity)) {
            FeedbackManager2.requestFeedbackTypes(new FeedbackManager2.FeedbackCallback() {
                @Override
                public void onLoaded(ArrayList<FeedbackType> feedbackTypes)
                {
                    // A null result leaves the current list unchanged.
                    if (feedbackTypes != null) {
                        feedbackBlocks = feedbackTypes;
                        adapter.setItems(feedbackBlocks);
                    }
                }
            }, activity);
        }
    }

    private void logFeedbackClick(int typeId)
    {
        // Skipped once the fragment is detached. The label is built from the type id, so type 5
        // gives "feedback_5".
        if (getContext() != null) {
            PingbackUtil.sendRseatPingback(activity, "feedback_" + typeId, "feedback0");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
