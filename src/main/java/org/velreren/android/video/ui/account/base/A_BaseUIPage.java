/*
 * Base page fragment for the account screens. It caches its host when that host is an
 * A_BaseUIPageActivity and keeps its page id across saved state. It builds its view by inflating
 * the layout id that a subclass returns from getContentLayoutId. Each lifecycle step is logged
 * under the concrete class name.
 */
package org.velreren.android.video.ui.account.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.android.video.ui.account.view.PViewConfig;

public class A_BaseUIPage extends A_UIPage
{

    /**
     * Set in onAttach only when the host is an A_BaseUIPageActivity; otherwise it stays null.
     */
    protected A_BaseUIPageActivity mActivity;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        initUIPageActivity();
        PassportLog.d(getClass().getSimpleName(), "onAttach");

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PassportLog.d(getClass().getSimpleName(), "onCreate");

        // The factory sets the page id directly rather than through fragment arguments, so a
        // fragment recreated by the FragmentManager would lose it. Reading it back here lets the
        // controller's restoreState match recreated fragments by id. A value of -1 marks a bundle
        // without the key, and then the current id is kept.
        if (savedInstanceState != null) {
            int pageId = savedInstanceState.getInt("pageId", -1);
            if (pageId != -1) {
                setPageId(pageId);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("pageId", getPageId());
        PassportLog.d(getClass().getSimpleName(), "onSaveInstanceState ");
    }

    private void initUIPageActivity()
    {
        FragmentActivity activity = getActivity();
        if (activity instanceof A_BaseUIPageActivity) {
            mActivity = (A_BaseUIPageActivity) activity;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        PassportLog.d(getClass().getSimpleName(), "onCreateView");
        return buildContentView(inflater, container, getContentLayoutId());
    }

    /**
     * Subclasses override this with their layout resource; the default 0 is not a layout resource
     * id.
     */
    protected int getContentLayoutId()
    {

        return 0;
    }

    private View buildContentView(LayoutInflater inflater, ViewGroup container, int layoutId)
    {
        View uiPageView = null;
        // Inflates without attaching the view to the container, as onCreateView requires. If
        // inflation throws, the message is logged, the host activity is finished and null is
        // returned as the view.
        try {
            uiPageView = inflater.inflate(layoutId, container, false);
        } catch (Throwable ex) {
            PassportLog.d("buildContentView", ex.getMessage());
            mActivity.finish();
        }
        return uiPageView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        PassportLog.d(getClass().getSimpleName(), "onViewCreated");
        PViewConfig.count();
    }


    @Override
    public String toString()
    {
        // Gives the class name, fragment tag and hash code, for example "SomePage{null 12345}" for
        // an untagged page.
        return getClass().getSimpleName() + "{" + getTag() + " " + hashCode() + "}";
    }
}
