/*
 * Hosts a Flutter screen inside a fragment. onCreate resolves the route from the fragment
 * arguments and builds one QYFlutterView bound to the fragment's own lifecycle, which onCreateView
 * then hands back as the fragment's view. The hidden, pause, resume and visibility callbacks each
 * call super first and then report the change to VdsAgent.
 */
package com.velreren.flutter.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.flutter.QYFlutter;

import io.flutter.view.FlutterView;

/**
 * Flutter container wraps a {@link FlutterView} into a {@link Fragment}.
 */
@Instrumented
public class QYFlutterFragment extends Fragment {
    public static final String ARG_ROUTE = "route";

    private QYFlutterView mQYFlutterView;
    /**
     * Default route used when the fragment has no arguments bundle; an arguments bundle without
     * ARG_ROUTE replaces it with null, and then no initial route is set.
     */
    private String mRoute = "/";

    public FlutterView getFlutterView() {
        return mQYFlutterView != null ? mQYFlutterView.getFlutterView() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            mRoute = getArguments().getString(ARG_ROUTE);

        mQYFlutterView = QYFlutter.createView(getActivity(), getLifecycle(), mRoute, null);
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    /**
     * Returns the instance built in onCreate, so it relies on onCreate having run first, and every
     * call yields that same view.
     */
    @Override
    public QYFlutterView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mQYFlutterView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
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
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
