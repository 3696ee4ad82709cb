/*
 * Shows full-size images in a swipeable pager and lets the user toggle each one into the shared
 * selection held by AlbumActivity. The arguments choose the list: from 1 means the album page list
 * starting at previewPosition, and any other value means the current selection starting at 0. Page
 * changes update currentIndex and the check mark. Toggling the check mark edits both the previewed
 * ImageBean and the activity's images list, capped at three images counting those already chosen
 * on the feedback page. Completing returns the selection to the activity's caller, as the album
 * grid does.
 */
package com.velreren.feedback.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.color.ColorUtils;
import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.album.model.ImageBean;
import com.velreren.feedback.base.BaseFragment;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.qyskin.utils.GsonUtils;

/**
 * 负责图片的预览，包括已选择的预览和从相册缩略图点击预览两种。
 */
public class PreviewPhotoFragment extends BaseFragment implements View.OnClickListener {
    //取消预览
    private ImageView backButton;
    //复选按钮
    private ImageView checkBox;
    //完成选择
    private Button completeButton;

    private ViewPager viewPager;

    /**
     * Index in images of the page on screen. onClick uses it to pick which image the check mark
     * toggles.
     */
    private int currentIndex; //当前预览的图片的下标
    private ArrayList<ImageBean> images;

    /**
     * Set when the pager starts at index 0. There the check mark for the first image would
     * otherwise not be set, so the first settled scroll callback stands in for page selection.
     */
    private boolean initialScrollPending = false;

    public static PreviewPhotoFragment newInstance(Bundle args) {
        PreviewPhotoFragment fragment = new PreviewPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return FeedbackResources.Layout2.fragment_preview_photo_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.clearOnPageChangeListeners();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        DebugLog.d(tag, "可见性 = ", isVisible());
        bindViews(view);
        initData();
        setupPager();
        // Counts the shared selection, not the preview list, so the label matches the album
        // screen.
        updateCompleteButton(albumActivity.images.size());
    }

    private void bindViews(View parent) {
        backButton = (ImageView) parent.findViewById(FeedbackResources.Id.cancel_preview_btn);
        checkBox = (ImageView) parent.findViewById(FeedbackResources.Id.checkbox_single_image);
        viewPager = (ViewPager) parent.findViewById(FeedbackResources.Id.preview_photo_viewpager);
        completeButton = (Button) parent.findViewById(FeedbackResources.Id.complete_selection_btn);

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (checkBox != null) {
            checkBox.setOnClickListener(this);
        }
        if (completeButton != null) {
            completeButton.setOnClickListener(this);
        }
        // Returning false leaves every key event, back included, to normal handling.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    private void initData() {
        images = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            // A missing from reads as 0, which takes the selection branch below.
            int from = args.getInt("from", 0);
            if (from == 1) {
                //从相册点击开始预览
                //noinspection unchecked
                images.addAll((ArrayList<ImageBean>) args.getSerializable("images"));
                currentIndex = args.getInt("previewPosition", 0);
                // Only a start at position 0 needs the pending flag. Other start positions rely on
                // the pager's own selection callback after setCurrentItem.
                if (currentIndex == 0) {
                    initialScrollPending = true;
                }
            } else {
                //从选择的view的预览button开始预览
                images.addAll((ArrayList<ImageBean>) args.getSerializable("images"));
                // The selection list is always previewed from its first image, so the flag is set
                // unconditionally here.
                currentIndex = 0;
                initialScrollPending = true;
            }
        }
    }

    private void setupPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * Viewpager第一幅图默认不刷新数据问题，所以这里做了个兼容处理。
             * @param position 下标
             * @param positionOffset 偏移比例
             * @param positionOffsetPixels 偏离的像素
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Calls onPageSelected(0) once, on the first callback with zero offset, then
                // clears the flag so later scrolls do not repeat it.
                if (initialScrollPending && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    initialScrollPending = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with the visible page, so the check mark reflects and
                // toggles the image actually shown.
                currentIndex = position;
                if (images.get(position).isSelected()) {
                    checkBox.setSelected(true);
                } else {
                    checkBox.setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Zero pages for a null or empty list.
                return StringUtils2.isEmpty(images) ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                DebugLog.d(tag, "instantiateItem: pos = " + position);
                DebugLog.d(tag, "instantiateItem: item isSelected = ", images.get(position).isSelected());
                ImageView view = new ImageView(albumActivity);
                // The image path is placed in the view's tag before the view is handed to
                // ImageLoader.loadImage.
                view.setTag(images.get(position).getPath());
                ImageLoader.loadImage(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                DebugLog.d(tag, "destroyItem: pos = " + position);
                container.removeView((ImageView) object);
            }
        });
        // Opens at the requested page. When that is index 0 the pager does not move, which is the
        // case initialScrollPending covers.
        viewPager.setCurrentItem(currentIndex);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);//保存预加载上下两张图
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int vId = v.getId();
        if (vId == FeedbackResources.Id.cancel_preview_btn) {
            getActivity().onBackPressed();
        } else if (vId == FeedbackResources.Id.complete_selection_btn) {
            //完成选择
            Intent intent = new Intent();
            // Sends the same result extras as the album grid's complete button, but without
            // lastPages.
            intent.putParcelableArrayListExtra("selectedImagesForFeedback", albumActivity.images);
            intent.putExtra("selectedImagesJsonForFeedback",
                    GsonUtils.toJson(albumActivity.images));
            getActivity().setResult(2, intent);
            getActivity().finish();
        } else if (vId == FeedbackResources.Id.checkbox_single_image) {
            if (checkBox.isSelected()) {//取消选择
                // Unchecking clears the flag on the previewed bean and removes that bean from the
                // shared list with remove(Object).
                checkBox.setSelected(false);
                images.get(currentIndex).setSelected(false);//取消预览列表的个体的选择状态。
                albumActivity.images.remove(images.get(currentIndex));
            } else {
                //检查已选择的总数
                if (albumActivity.images.size() + albumActivity.imageIds.size() < 3) {
                    // Reached only while picks plus feedback ids total fewer than 3. With 1 id and
                    // 1 pick, 1 + 1 = 2 passes; with 1 id and 2 picks, the total is 3 and the
                    // toast shows instead.
                    checkBox.setSelected(true);
                    images.get(currentIndex).setSelected(true);//改变预览列表的个体的选择状态。
                    albumActivity.images.add(images.get(currentIndex));
                } else {
                    //提示
                    Toast toast = ToastUtils.makeText(albumActivity,
                            albumActivity.getText(FeedbackResources.StringIds.at_most_three_pictures),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
            // Runs after every tap on the check mark, including a refused one.
            updateCompleteButton(albumActivity.images.size());
        }
    }

    /**
     * A count of 0 or less disables the button with the grey plain label. Otherwise it shows the
     * count, for example 完成 (2).
     */
    private void updateCompleteButton(int selectCount) {
        if (selectCount <= 0) {
            completeButton.setEnabled(false);
            completeButton.setTextColor(ColorUtils.parseColor("#999999"));
            completeButton.setText("完成");
        } else {
            completeButton.setEnabled(true);
            completeButton.setTextColor(ColorUtils.parseColor("#ffffff"));
            completeButton.setText("完成 (" + selectCount + ")");
        }
    }
}
