/*
 * Hosts the feedback image picker. It reads two things from the launching intent: the ids of
 * images already chosen on the feedback page, and how many album pages were loaded last time. It
 * then puts the album grid fragment into the container. The public imageIds, images and lastPage
 * fields are state shared with the album and preview fragments, which read and change them. images
 * starts empty on every launch.
 */
package com.velreren.feedback.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.album.model.ImageBean;

import java.util.ArrayList;

import org.velreren.basecore.widget.ui.BaseActivity;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap("iqiyi://router/feedback/album")
public class AlbumActivity extends BaseActivity {
    /**
     * 从反馈页面带入的已选择的图片id
     */
    public ArrayList<Long> imageIds;
    /**
     * 已选择的图片
     */
    public ArrayList<ImageBean> images;
    public int lastPage = 1; //已加载的页数，一开始是第一页，可恢复上一次浏览的页数。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(FeedbackResources.Style.QYAppThemeForFeedBack);
        setContentView(FeedbackResources.Layout2.activity_album_layout);

        Intent intent = getIntent();
        if (intent != null) {
            //noinspection unchecked
            imageIds = (ArrayList<Long>)
                    intent.getSerializableExtra("imageIdsFromFeedback");
            // Defaults to 1 when the extra is absent, so the grid then loads a single page.
            lastPage = intent.getIntExtra("lastPages", 1);
        }
        // Keeps imageIds non-null when the intent has no such extra, because the preview screen
        // adds its size to the selection count.
        if (imageIds == null) {
            imageIds = new ArrayList<>();
        }
        images = new ArrayList<>();

        showAlbumFragment();

    }

    public void showAlbumFragment() {
        FragmentTransaction supportFragmentTransaction = getSupportFragmentManager().beginTransaction();
        AlbumFragment albumFragment = AlbumFragment.newInstance();
        int containerId = FeedbackResources.Id.album_container;
        VdsAgent.onFragmentTransactionAdd(supportFragmentTransaction, containerId, albumFragment, "AlbumFragment",
                supportFragmentTransaction.add(containerId, albumFragment, "AlbumFragment"));
        // The grid fragment itself is put on the back stack, so the count is 1 with only the grid
        // and 2 while a preview is open.
        supportFragmentTransaction.addToBackStack((String) null);
        supportFragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // At count 2 only the preview is popped and the grid shows again. At any other count the
        // activity finishes instead of popping the grid and leaving the container empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            getSupportFragmentManager().popBackStack();
        } else {
            this.finish();
        }
    }

}
