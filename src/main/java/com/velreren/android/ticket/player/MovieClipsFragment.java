/*
 * Fragment that inflates the movie clips layout, reads two optional string arguments when created,
 * and requires its host context to implement the nested listener interface. That host is held only
 * between attach and detach. Hidden-state, pause, resume, user-visibility and click callbacks are
 * passed on to VdsAgent after the framework handles them.
 */
package com.velreren.android.ticket.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.res.R;

@Instrumented
public class MovieClipsFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled from the "param1" and "param2" arguments in onCreate; both stay null when no
     * arguments bundle was supplied or a key is absent.
     */
    private String firstParam;
    private String secondParam;

    /**
     * Host context cast in onAttach and cleared in onDetach, so it is null outside that window.
     */
    private MovieClipsFragment.OnSettingInteractionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_movie_clips, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException instead of leaving the listener null.
        if (context instanceof MovieClipsFragment.OnSettingInteractionListener) {
            listener = (MovieClipsFragment.OnSettingInteractionListener) context;
        } else
            throw new RuntimeException(context.toString()
                    + " must implement IOnSettingInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Declares no methods; a host implements it only to pass the check in onAttach.
     */
    public interface OnSettingInteractionListener {}
}
