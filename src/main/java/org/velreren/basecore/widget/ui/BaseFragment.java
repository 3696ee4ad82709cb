/*
 * Base fragment that logs each lifecycle callback it overrides through DebugLog and forwards
 * resume, pause, hidden-state and user-visible-hint changes to VdsAgent. Logging follows the super
 * call on the set-up callbacks and precedes it on the tear-down ones. Subclasses inherit all this
 * by extending it instead of Fragment.
 */
package org.velreren.basecore.widget.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.android.corejar.debug.DebugLog;

@Instrumented
public class BaseFragment extends Fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DebugLog.logLifeCycle(this, "onCreate");
    }

    @Override
    public void onResume()
    {
        // The agent is told about the resume before the base class runs its own resume handling.
        VdsAgent.onFragmentResume(this);

        super.onResume();
        DebugLog.logLifeCycle(this, "onResume");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        DebugLog.logLifeCycle(this, "onStart");
    }

    @Override
    public void onPause()
    {
        // The agent is told about the pause before logging and before the base class pauses the
        // fragment.
        VdsAgent.onFragmentPause(this);

        DebugLog.logLifeCycle(this, "onPause");
        super.onPause();
    }

    @Override
    public void onStop()
    {
        DebugLog.logLifeCycle(this, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        DebugLog.logLifeCycle(this, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        DebugLog.logLifeCycle(this, "onAttach");
    }

    @Override
    public void onDetach()
    {
        DebugLog.logLifeCycle(this, "onDetach");
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        DebugLog.logLifeCycle(this, "onCreateView");
        // The base Fragment returns no view here, so a subclass that needs a layout must override
        // this and inflate it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calling super first means getUserVisibleHint already returns the new value when the
        // agent is notified.
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
