/*
 * Page fragment base that carries an integer page id and a key hook, and reports hidden, pause,
 * resume and visibility-hint changes to VdsAgent after the framework handles each one.
 */
package org.velreren.android.video.ui.account.base;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class A_UIPage extends Fragment {
    /**
     * Not saved by this class: it is 0 until setPageId runs, and A_BaseUIPage keeps it in saved
     * state.
     */
    private int mPageId;

   public void setPageId(int pageId){
       mPageId = pageId;
   }

    public int getPageId(){
        return mPageId;
    }


    /**
     * Returning true consumes the key, so the controller neither pops this page on back nor lets
     * the activity see the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
       return false;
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
}
