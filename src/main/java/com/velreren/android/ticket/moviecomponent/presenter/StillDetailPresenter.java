/*
 * Shows one movie's stills full screen in a swipeable pager, with a current/total counter, and
 * saves the visible still to storage on request. loadData reads the start position and movie name
 * from the intent and takes the URL list from MovieStillsPresenter.getImageUrls. So images appear
 * only if the stills grid loaded them first, and an empty list shows the no-data page. The page
 * listener keeps position in step with the pager. The download button saves the page whose tag
 * matches the current URL, asking for the storage permission first on Android 6.0 and above.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.adapter.MovieStillPagerAdapter;
import com.velreren.android.ticket.moviecomponent.databinding.MovieStillDetailBinding;
import com.velreren.android.ticket.moviecomponent.view.zoomabledraweeview.ZoomableDraweeView;
import com.velreren.android.ticket.utils.ImageUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.SystemInfoUtils;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.util.ArrayList;

/**
 * 剧照详情的Presenter
 */

public class StillDetailPresenter extends BasePresenter<MovieStillDetailBinding> implements View.OnClickListener {

    private MovieStillPagerAdapter adapter;
    /**
     * Replaced in readIntent by the static list from MovieStillsPresenter, so both presenters read
     * the same list instance.
     */
    private ArrayList<String> imageUrls = new ArrayList<>(2);
    private String movieName = "";
    /**
     * Zero-based index of the selected page, kept current by onPageSelected and used for the
     * counter, the tag lookup and the saved file name.
     */
    private int position = 0;
    private String tag = "";

    public StillDetailPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        binding.viewPager.setOnPageChangeListener(pageChangeListener);
        binding.downloadLayout.setOnClickListener(this);
        binding.closeImage.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Must run before the empty check, because it replaces the initial empty list.
        readIntent(getActivity().getIntent());
        if (StringUtils2.isEmpty(imageUrls)) {
            showNoDataPage("", null);
        } else {
            adapter = new MovieStillPagerAdapter(context, imageUrls);
            binding.viewPager.setAdapter(adapter);
            binding.viewPager.setCurrentItem(position);
            // The counter is one-based: position 0 with 12 images shows "1/12".
            String countText = (position + 1) + "/" + imageUrls.size();
            binding.countText.setText(countText);
        }

    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            movieName = intent.getStringExtra("movieName");
            // position defaults to 0. The URL list is taken only when an intent is present.
            position = intent.getIntExtra("position", 0);
            imageUrls = MovieStillsPresenter.getImageUrls();
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches the one passed to requestPermissions in onClick. The save runs
        // only when the first result is granted; otherwise a toast is shown.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveStillToFile();
        } else {
            ToastUtils2.showShortToast(context, "你需要开启读写存储卡的权限，我们才能为你下载图片!");
        }
    }

    /**
     * Pager children are matched by tag against the current URL, because a child's index is not
     * its page position. The matching page's image is read through its drawing cache and saved as
     * movieName_N.jpg, with N one-based: position 2 gives a name ending in "_3.jpg". The cache is
     * switched off again after saving. When no child matches, nothing is saved.
     */
    private void saveStillToFile() {
        int count = binding.viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            if (binding.viewPager.getChildAt(i).getTag().equals(imageUrls.get(position))) {
                ZoomableDraweeView item = (ZoomableDraweeView) binding.viewPager.getChildAt(i).findViewById(LayoutIds.DiscountPackageIds.movie_still_detail_img);
                item.setDrawingCacheEnabled(true);
                Bitmap bitmap = item.getDrawingCache();
                ImageUtils2.saveBitmap(context, bitmap, movieName + "_" + (position + 1) + ".jpg", true);
                item.setDrawingCacheEnabled(false);
                break;
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {

            // Written to the outer field so that a later download saves the page now shown.
            StillDetailPresenter.this.position = pos;
            // Without an adapter the counter shows "0/0".
            if (binding.viewPager.getAdapter() != null) {
                String countText = (pos + 1) + "/" + imageUrls.size();
                binding.countText.setText(countText);
            } else {
                binding.countText.setText("0/0");
            }
            int count = binding.viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View item = binding.viewPager.getChildAt(i);
                if (item == null) {
                    continue;
                }
                try {
                    if (item instanceof ZoomableDraweeView) {
                        ZoomableDraweeView zoomableDraweeView = (ZoomableDraweeView) item;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == LayoutIds.DiscountPackageIds.movie_still_detail_download) {
            // Runtime permission requests only apply from API 23; on older versions the save runs
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//版本号不低于6.0
                if (SystemInfoUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveStillToFile();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            } else {
                saveStillToFile();
            }

            // Reported on every download tap, whether or not the save happens.
            PingbackSender.getInstance().reportBlockClick(context,
                    PageTagTable.PingbackKeys.getStagePhotoDetailB1R1());

        } else if (v.getId() == LayoutIds.DiscountPackageIds.tk_movie_still_detail_close_img) {
            getActivity().finish();
        }
    }

}
