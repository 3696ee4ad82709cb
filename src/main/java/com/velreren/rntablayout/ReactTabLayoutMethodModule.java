/*
 * A React Native module that lets JavaScript link a tab layout to a view pager by their view tags.
 * The work is queued on the UI manager as a UIBlock, which resolves both tags to views, aligns the
 * pager's page with the tab layout, and links them. The promise reports whether this worked.
 */
package com.velreren.rntablayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.viewpager.ReactViewPager;

public class ReactTabLayoutMethodModule extends ReactContextBaseJavaModule {

  public ReactTabLayoutMethodModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript looks up the module by this name.
    return "QYReactTabLayoutBridge";
  }

  @ReactMethod()
  public void linkTabLayoutWithViewPager(int tabLayoutId, int viewPagerId, Promise promise) {
    UIManagerModule uiManagerModule = getReactApplicationContext().getNativeModule(UIManagerModule.class);
    // The block runs later, with the UI manager's queued view operations. So views created in the
    // same batch can be resolved, and the call returns before linking happens.
    uiManagerModule.addUIBlock(new LinkTabLayoutBlock(tabLayoutId, viewPagerId, promise));
  }

  private static class LinkTabLayoutBlock implements UIBlock {

    private int tabLayoutId;
    private int viewPagerId;
    private Promise promise;

    public LinkTabLayoutBlock(int tabLayoutId, int viewPagerId, Promise promise) {
      this.tabLayoutId = tabLayoutId;
      this.viewPagerId = viewPagerId;
      this.promise = promise;
    }

    @Override
    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
      // Resolve the views by their react tags
      try {
        ReactTabLayout tabLayout = (ReactTabLayout) nativeViewHierarchyManager.resolveView(tabLayoutId);
        ReactViewPager viewPager = (ReactViewPager) nativeViewHierarchyManager.resolveView(viewPagerId);
        // The pager first moves to the tab layout's current position, so both start on the same
        // page when they are linked.
        viewPager.setCurrentItem(tabLayout.getCurrentPosition());
        tabLayout.setViewPager(viewPager);
        promise.resolve(null);
      } catch (RuntimeException e) {
        promise.reject(e);
      }
    }
  }
}
