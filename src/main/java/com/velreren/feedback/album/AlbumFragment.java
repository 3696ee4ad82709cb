/*
 * Shows the device's images in a paged four-column grid, lets the user pick some and hands the
 * result back through AlbumActivity. Each page is queried from MediaStore, newest first, on a
 * background job and posted as message 11 to UiHandler. On the main thread, UiHandler then updates
 * the empty state, the load-more footer, noMoreData and the adapter. The selection lives in the
 * activity's images list, which the preview fragment edits too. Opening a preview hides this
 * fragment, and showing it again resyncs the buttons with that list. The complete button returns
 * the selection and the current page number as the activity result.
 */
package com.velreren.feedback.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.color.ColorUtils;
import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.album.decoration.SpacingItemDecoration;
import com.velreren.feedback.album.model.ImageBean;
import com.velreren.feedback.album.util.FileNameUtils;
import com.velreren.feedback.album.util.ThumbnailUtils;
import com.velreren.feedback.base.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;
import org.velreren.context.cloudres.CloudResPatchManager;
import org.velreren.video.qyskin.utils.GsonUtils;

/**
 * album list ui.
 */
public class AlbumFragment extends BaseFragment implements View.OnClickListener, PtrAbstractLayout.OnRefreshListener {
    private PtrSimpleRecyclerView recyclerView;
    private TextView cancelButton;
    private TextView previewButton;
    private Button completeButton;
    private RelativeLayout bottomLayout;
    private QiyiDraweeView emptyView;//空页面

    protected View loadProgressView;
    /**
     * Rows per load-more request. A result with fewer rows than this marks the end of the album.
     */
    private final int pageSize = 40;
    /**
     * Last page number requested. It starts at 1 and, after the restore load in setupRecycler,
     * equals the activity's lastPage when that is larger.
     */
    private int page = 1;
    /**
     * Set once a load returns fewer than pageSize rows or fails. After that, reaching the bottom
     * only shows the no-more message and sends no query.
     */
    private boolean noMoreData = false;

    /**
     * Receives load results on the main thread. It is created in setupRecycler and its queue is
     * cleared in onDestroy.
     */
    private Handler uiHandler;
    private AlbumAdapter adapter;
    /**
     * Directory of cached thumbnails. readAlbum reads it on the worker thread, so it must be set
     * before the first load is posted.
     */
    private String thumbDir;//缩略图缓存目录

    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    @Override
    protected int getLayoutId() {
        return FeedbackResources.Layout2.fragment_album_layout;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        bindViews(rootView);
        setupRecycler();
    }

    //初始化视图界面
    private void bindViews(View parent) {
        cancelButton = (TextView) parent.findViewById(FeedbackResources.Id.cancel_btn);
        cancelButton.setOnClickListener(this);
        previewButton = (TextView) parent.findViewById(FeedbackResources.Id.preview_selection_btn);
        previewButton.setOnClickListener(this);
        completeButton = (Button) parent.findViewById(FeedbackResources.Id.complete_selection_btn);
        completeButton.setOnClickListener(this);

        recyclerView = (PtrSimpleRecyclerView) parent.findViewById(FeedbackResources.Id
                .album_recyclerView);
        bottomLayout = (RelativeLayout) parent.findViewById(FeedbackResources.Id
                .album_bottom_layout);

        loadProgressView = rootView.findViewById(FeedbackResources.Id.album_load_progress);
        emptyView = (QiyiDraweeView) parent.findViewById(FeedbackResources.Id.album_empty_layout);
        //加载无图时候的空样式
        emptyView.setImageURI("file://" + CloudResPatchManager.getInstance().getResFilePath("album_empty_layout.png"));
        emptyView.setVisibility(View.GONE);

        // Counts the images already chosen on the feedback page, so the buttons are enabled for
        // them before any new pick.
        if (albumActivity.imageIds != null) {
            updateCompleteButton(albumActivity.imageIds.size()); //更新完成按钮显示
        }

    }

    private void setupRecycler() {
        thumbDir = ThumbnailUtils.getThumbnailDir(albumActivity);
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, 4));
        recyclerView.setLayoutManager(new GridLayoutManager(albumActivity, 4));
        // The adapter calls back with the current number of selected images. Both branches reach
        // updateCompleteButton, and a count of 0 disables preview and complete.
        adapter = new AlbumAdapter(albumActivity, new SelectionListener() {
            @Override
            public void onSelectionChanged(int selectedCount) {
                //选择事件回调处理
                if (selectedCount > 0) {
                    updateCompleteButton(selectedCount);
                } else {
                    updateCompleteButton(0);
                }
            }
        });
        //缩略图点击事件，进入预览
        adapter.setOnThumbnailClickListener(new AlbumAdapter.OnThumbnailClickListener() {
            @Override
            public void onThumbnailClick(int index, ArrayList<ImageBean> images) {
                Bundle args = new Bundle();
                // from = 1 tells the preview it was opened from a thumbnail. It then starts at
                // previewPosition and pages through the list the adapter passed.
                args.putSerializable("from", 1);
                args.putSerializable("previewPosition", index);
                args.putSerializable("images", images);
                openPreview(args);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setPullLoadEnable(true);
        recyclerView.setPullRefreshEnable(false);
        //初始化uiHandler
        uiHandler = new UiHandler(this);
        // The first load restores every page seen last time in one query. With lastPage 3, page 1
        // and limit 3 * 40 = 120 give offset 0 and the newest 120 images. The next load-more then
        // asks for page 4, at offset (4 - 1) * 40 = 120.
        showLoading();
        loadAlbums(page, albumActivity.lastPage * pageSize);
        // Later loads continue after the restored pages.
        page = Math.max(page, albumActivity.lastPage);
    }

    /**
     * 实现了预览界面出栈后，相册列表的选择状态同步。
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // openPreview hides this fragment rather than removing it, so popping the preview arrives
        // here with hidden false.
        super.onHiddenChanged(hidden);
        DebugLog.d(tag, "onHiddenChanged: hidden = ", hidden);
        //由预览界面触发的返回
        if (!hidden) {
            refreshSelection();
        }
    }

    /**
     * 与预览界面的选择状态同步。
     */
    public void refreshSelection() {
        // Marks each image in the shared selection as selected and numbers them 1, 2, 3 in list
        // order, so the numbers follow whatever order remains after edits in the preview. The
        // button is then updated from this list's size, and the adapter's clearSelection is
        // called.
        for (int i = 0; i < albumActivity.images.size(); i++) {
            albumActivity.images.get(i).setSelected(true);
            albumActivity.images.get(i).setSelectedPos(i+1);
        }
        updateCompleteButton(albumActivity.images.size());
        adapter.clearSelection();
    }

    /**
     * 显示加载进度条
     */
    public void showLoading() {
        DebugLog.d(tag, "album loading...");
        loadProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载进度条
     */
    public void hideLoading() {
        DebugLog.d(tag, "album loaded!");
        loadProgressView.setVisibility(View.GONE);
    }

    /**
     * A count of 0 or less greys out both buttons and makes them unclickable. Otherwise both turn
     * white, and the complete label comes from the compete_btn_text format resource filled with
     * the count.
     */
    private void updateCompleteButton(int selectCount) {
        if (selectCount <= 0) {
            previewButton.setClickable(false);
            previewButton.setTextColor(ColorUtils.parseColor("#999999"));
            completeButton.setEnabled(false);
            completeButton.setTextColor(ColorUtils.parseColor("#999999"));
            completeButton.setText("完成");
        } else {
            previewButton.setClickable(true);
            previewButton.setTextColor(ColorUtils.parseColor("#ffffff"));
            completeButton.setEnabled(true);
            completeButton.setTextColor(ColorUtils.parseColor("#ffffff"));
            completeButton.setText(String.format(Locale.getDefault(),
                    albumActivity.getString(FeedbackResources.StringIds.compete_btn_text), selectCount));
        }
    }

    /**
     * 下拉刷新，这里不用做处理
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 滑动到了底部，这时候需要加载更多数据了
     */
    @Override
    public void onLoadMore() {
        DebugLog.d(tag,"onLoadMore");
        // The footer is made visible before either branch. The no-more branch ends it at once with
        // stopDelay, while the load branch leaves that to UiHandler.
        recyclerView.getLoadView().setVisibility(View.VISIBLE);
        if (!noMoreData) {
            // page advances before the request. After a fresh start the first load-more asks for
            // page 2 at offset 40, and the third asks for page 4 at offset 120.
            page = page + 1;
            loadAlbums(page, pageSize);
        } else {
            recyclerView.stopDelay(getResources().getString(FeedbackResources.StringIds.no_more_albums), 500);
        }
    }

    /**
     * 根据分页页码和单页大小加载相册数据。
     *
     * @param page  分页页码
     * @param limit 单页大小
     */
    private void loadAlbums(final int page, final int limit) {
        // The offset uses the limit passed in. So the restore load, which is page 1 with any
        // limit, starts at 0, and page 2 with limit 40 starts at 40.
        final int offset = (page - 1) * limit;
        DebugLog.d(tag, "getAlbumsAsync:", "page = ", page, " , offset = ", offset, ", limit = ", limit);
        // The query runs on a job-manager worker. Results reach the UI only through the message
        // posted at the end, never by touching views here.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageBean> data = null;
                String[] PROJECTION = new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                // LIMIT and OFFSET are appended to the DATE_ADDED DESC sort order, so paging
                // happens inside the query with the newest images first. No selection filter is
                // passed, so every external image is eligible.
                Cursor cursor = albumActivity.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT " + limit + " OFFSET " + offset);
                if (cursor != null) {
                    try {
                        ArrayList<ImageBean> list = new ArrayList<>();
                        // moveToFirst runs only when there are rows, so an empty result yields an
                        // empty list rather than null.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                list.add(readAlbum(cursor));
                            } while (cursor.moveToNext());
                        }
                        //读取失败时不返回部分数据
                        data = list;
                    } catch (Exception e) {
                        // data stays null here, as it does when the cursor is null. UiHandler
                        // treats that as the end of the album.
                        ExceptionUtils.printStackTrace(e);
                    } finally {
                        // Closed in finally, so the cursor is released whether reading succeeds or
                        // throws.
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                } else {
                    DebugLog.d(tag, "getAlbumsAsync # cursor==null");
                }
                // what = 11 is the only code UiHandler acts on. obj carries the list, an empty
                // list, or null.
                Message msg = uiHandler.obtainMessage();
                msg.what = 11;
                msg.obj = data;
                uiHandler.sendMessage(msg);
            }
        }, "GetAlbumsJob");
    }

    /**
     * Reads the row at the cursor's current position into an ImageBean. Moving the cursor is left
     * to the loop in loadAlbums.
     */
    private ImageBean readAlbum(Cursor cursor) {
        ImageBean bean = new ImageBean();
        bean.setImageId(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
        bean.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        bean.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
        bean.setDateAdded(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)));
        bean.setBucketId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)));
        bean.setBucketDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
        // A thumbnail path is set only when the file returned for this display name already exists
        // under thumbDir. Otherwise the bean keeps no thumbnail path.
        String thumbFileSimpleName = FileNameUtils.getName(bean.getDisplayName());
        if (!StringUtils2.isEmpty(thumbFileSimpleName) && !StringUtils2.isEmpty(thumbDir)) {
            File thumbFile = ThumbnailUtils.createThumbnailFile(thumbDir, thumbFileSimpleName);
            if (thumbFile != null && thumbFile.exists()) {
                bean.setThumbnailPath(thumbFile.getAbsolutePath());
            }
        }
        return bean;
    }

    /**
     * 恢复可见状态;
     *
     * @param isDataEmpty album data is empty or not.
     */
    private void restoreVisibleState(boolean isDataEmpty) {
        // true hides the grid and bottom bar and shows the empty image. false brings the grid and
        // bar back, which matters if an earlier load had hidden them.
        if (isDataEmpty) {
            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int vId = v.getId();
        if (vId == FeedbackResources.Id.cancel_btn) {
            if (getActivity() != null) {
                // Cancel goes through AlbumActivity.onBackPressed, which finishes the activity
                // while only the grid is on the back stack.
                getActivity().onBackPressed();
            }
        } else if (vId == FeedbackResources.Id.preview_selection_btn) {
            // The preview opens only when something was picked in this session. Images brought
            // from the feedback page by id are not in this list.
            if (!StringUtils2.isEmpty(albumActivity.images)) {
                Bundle args = new Bundle();
                args.putSerializable("from", 2);//from preview selection button.
                args.putSerializable("images", albumActivity.images);
                openPreview(args);
            }
        } else if (vId == FeedbackResources.Id.complete_selection_btn) {
            //完成选择
            Intent intent = new Intent();
            // Result code 2 carries the selection twice, as parcelables and as JSON, plus page.
            // AlbumActivity reads page back as lastPages next time, to restore that many pages.
            intent.putParcelableArrayListExtra("selectedImagesForFeedback", albumActivity.images);
            intent.putExtra("selectedImagesJsonForFeedback", GsonUtils.toJson(albumActivity.images));
            intent.putExtra("lastPages", page);//回传已加载的页数

            if (getActivity() != null) {
                getActivity().setResult(2, intent);
                getActivity().finish();
            }
        }
    }

    private void openPreview(Bundle args) {
        try {
            // Both requireFragmentManager, when the fragment is detached, and commit, after state
            // is saved, throw IllegalStateException. The catch logs it and the preview simply does
            // not open.
            FragmentTransaction supportFragmentTransaction = requireFragmentManager().beginTransaction();
            PreviewPhotoFragment previewPhotoFragment = PreviewPhotoFragment.newInstance(args);
            int containerId = FeedbackResources.Id.album_container;
            VdsAgent.onFragmentTransactionAdd(supportFragmentTransaction, containerId, previewPhotoFragment,
                    "PreviewPhotoFragment",
                    supportFragmentTransaction.add(containerId, previewPhotoFragment, "PreviewPhotoFragment"));
            // Hiding instead of replacing keeps the grid with its loaded pages and scroll
            // position. Popping the preview shows it again and triggers onHiddenChanged.
            supportFragmentTransaction.hide(this);
            supportFragmentTransaction.addToBackStack((String) null);
            supportFragmentTransaction.commit();
        } catch (IllegalStateException e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued load result. A job still running can post afterwards; handleMessage
        // ignores that message because the fragment is no longer added.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the fragment weakly, so a pending message does not keep it reachable. Messages are
     * ignored once the fragment is collected, detached or has no activity.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<AlbumFragment> fragmentRef;

        public UiHandler(AlbumFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AlbumFragment f = this.fragmentRef.get();
            if (f == null || f.getActivity() == null || !f.isAdded()) {
                return;
            }

            switch (msg.what) {
                case 11:
                    if (msg.obj instanceof ArrayList) {
                        ArrayList<ImageBean> images = (ArrayList<ImageBean>) msg.obj;
                        f.hideLoading();//隐藏加载进度条
                        // The empty view appears only when nothing was loaded before and this page
                        // is empty. An empty later page keeps the grid visible.
                        if (f.adapter.getItemCount() == 0 && StringUtils2.isEmpty(images)) {
                            f.restoreVisibleState(true);
                        } else {
                            f.restoreVisibleState(false);
                        }
                        // Fewer than 40 rows, or null from a failed query, ends paging. For
                        // example, a page of 25 rows sets noMoreData.
                        if (images == null || images.size() < f.pageSize) {
                            f.noMoreData = true;
                        }
                        if (StringUtils2.isEmpty(images)) {
                            f.recyclerView.stopDelay(f.getResources().getString(FeedbackResources.StringIds.no_more_albums), 500);
                        } else {
                            // A load-more page never exceeds pageSize, so it gets the success
                            // message. The restore load can exceed it: 120 rows is more than 40,
                            // so that load skips the message.
                            if (images.size() <= f.pageSize) {
                                f.recyclerView.stopDelay(f.getResources().getString(FeedbackResources.StringIds.load_more_albums_success), 200);
                            }
                        }
                        if (!StringUtils2.isEmpty(images)) {
                            DebugLog.d(f.tag, "加载数据数 = " + images.size());
                            f.adapter.addItems(images);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Implemented inline in setupRecycler and passed to AlbumAdapter, which reports the new
     * selection count through it.
     */
    public interface SelectionListener {
        void onSelectionChanged(int selectedCount);
    }
}
