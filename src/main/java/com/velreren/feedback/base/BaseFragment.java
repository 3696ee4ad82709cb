/*
 * Base fragment for screens hosted by AlbumActivity. It logs each lifecycle callback and forwards
 * resume, pause, hidden-change and user-visible-hint events to VdsAgent. It inflates its layout
 * once, caches it, and reuses it for later view creations. Subclasses supply getLayoutId, and
 * initView receives that view in onViewCreated. Whether the fragment was visible is written in
 * onSaveInstanceState and re-applied in onCreate through a hide or show transaction.
 */
package com.velreren.feedback.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.feedback.album.AlbumActivity;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

@Instrumented
public abstract class BaseFragment extends Fragment {

    /**
     * Simple name of the concrete subclass, used as the log tag for every callback below.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Filled in onAttach by a cast, so attaching to any other Activity type throws
     * ClassCastException.
     */
    protected AlbumActivity albumActivity;
    /**
     * Kept after onDestroyView, so a recreated view hierarchy reuses this same instance and
     * initView runs on it again.
     */
    protected View rootView;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLog.d(tag, "onSaveInstanceState:  isVisible = ", isVisible());
        // The key must match the one read in onCreate.
        outState.putBoolean("fragment_visible", isVisible());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.logLifeCycle(tag, "onAttach");
        this.albumActivity = (AlbumActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logLifeCycle(tag, "onCreate");
        // A null bundle means a fresh creation, so there is no visibility to restore.
        if(savedInstanceState != null) {
            boolean visible = savedInstanceState.getBoolean("fragment_visible");
            processRestoreState(visible);
        }
    }


    /**
     * Commits a transaction that hides the fragment when it was saved as not visible and shows it
     * otherwise, so a restored fragment keeps its earlier state.
     */
    private void processRestoreState(boolean visible) {
        DebugLog.d(tag, "processRestoreState: visible = ", visible);
        try {
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            if (!visible) {
                transaction.hide(this);
            } else {
                // VdsAgent receives the transaction, the fragment and the result of show.
                VdsAgent.onFragmentShow(transaction, this, transaction.show(this));
            }
            transaction.commit();
        } catch (IllegalStateException e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logLifeCycle(tag, "onCreateView");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        if(rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container,false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.logLifeCycle(tag, "onViewCreated");
        initView(view, savedInstanceState);
    }

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    protected abstract int getLayoutId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.logLifeCycle(tag, "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.logLifeCycle(tag, "onStart");
    }

    @Override
    public void onResume() {
        // VdsAgent is notified before super.onResume, and in onPause before super.onPause.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        DebugLog.logLifeCycle(tag, "onResume");
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        DebugLog.logLifeCycle(tag, "onPause");
        super.onPause();
    }


    @Override
    public void onStop() {
        DebugLog.logLifeCycle(tag, "onStop");
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.logLifeCycle(tag, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        DebugLog.logLifeCycle(tag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        DebugLog.logLifeCycle(tag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
