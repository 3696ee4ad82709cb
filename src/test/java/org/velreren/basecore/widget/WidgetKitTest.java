/*
 * Exercises the widget kit's dialogs, toasts, popups and custom views inside plain Robolectric
 * activities. Each view gets a fresh activity from activity(), and anything posted to the main
 * thread, such as layout, animation steps or deferred state, runs only when idle() or an idleFor
 * drains the main looper. Checks look views up by the kit's resource ids and compare their text or
 * visibility, while listeners record into local lists so the order and number of calls can be
 * asserted. Toasts, dialogs and popup windows are read back through Robolectric's shadow
 * registries.
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.basecore.widget.backpopupwindow.BackPopupWindow;
import org.velreren.basecore.widget.cropview.CropImageView;
import org.velreren.basecore.widget.customcamera.CaptureLayout;
import org.velreren.basecore.widget.customcamera.lisenter.CaptureLisenter;
import org.velreren.basecore.widget.customcamera.lisenter.TypeLisenter;
import org.velreren.basecore.widget.popupwindow.ArrowPopWindow;
import org.velreren.basecore.widget.popupwindow.PopWindowBuilder;
import org.velreren.basecore.widget.tips.LoadingDialog;
import org.velreren.basecore.widget.ui.BaseFragment;
import org.velreren.basecore.widget.ultraviewpager.transformer.ScaleTransformer;
import org.velreren.widget.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetKitTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds, creates, starts and resumes a bare activity to host the views.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void customDialogShowsTextAndConfirmCallsListenerThenDismisses() {
        final List<Integer> clicks = new ArrayList<>();
        // showDialog builds the dialog and shows it in one step; the negative button has no
        // listener.
        CustomDialog dialog = new CustomDialog.Builder(activity())
                .setTitle("删除记录")
                .setMessage("确定删除吗？")
                .setPositiveButton("确定", (d, which) -> clicks.add(which))
                .setNegativeButton("取消", null)
                .showDialog();
        assertTrue(dialog.isShowing());
        assertEquals("删除记录", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Two buttons: the neutral one and its separator stay hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.neutral_btn).getVisibility());

        dialog.findViewById(R.id.confirm_btn).performClick();
        // The positive listener receives BUTTON_POSITIVE as its which value.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsItsTextAndSuccessText() {
        LoadingDialog dialog = new LoadingDialog(activity(), "加载中");
        dialog.show();
        assertTrue(dialog.isShowing());
        // The animation starts with show and stops with dismiss.
        assertTrue(dialog.isAnimationRunning());
        TextView tint = dialog.findViewById(R.id.loading_dialog_tint);
        assertEquals("加载中", tint.getText().toString());
        // setMessage changes the text already on screen.
        dialog.setMessage("仍在加载");
        assertEquals("仍在加载", tint.getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertFalse(dialog.isAnimationRunning());
    }

    @Test
    public void defaultToastShowsMessageOnTheTipLayout() {
        ToastUtils.defaultToast(activity(), "已保存");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已保存", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        // The default toast uses the short duration.
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        // A null context shows nothing.
        ShadowToast.reset();
        ToastUtils.defaultToast(null, "x");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void arrowPopupOpensDownwardUnderAnAnchorAtTheTop() {
        Activity activity = activity();
        // The anchor is 40 by 40 at the top left of the content, so there is room below it.
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(40, 40));
        activity.setContentView(root);
        idle();
        TextView content = new TextView(activity);
        content.setText("不感兴趣");
        ArrowPopWindow window = PopWindowBuilder.createArrowPopWindow(activity).setContentView(content).build();
        window.showAtAnchor(anchor);
        assertTrue(window.isShowing());
        View layout = window.getContentView();
        // The up arrow shows and the down arrow is made invisible rather than gone, which marks a
        // popup opened below the anchor.
        assertEquals(View.VISIBLE, layout.findViewById(R.id.pop_arrow_up).getVisibility());
        assertEquals(View.INVISIBLE, layout.findViewById(R.id.pop_arrow_down).getVisibility());
        window.dismiss();
        assertFalse(window.isShowing());
    }

    @Test
    public void captureBarRoutesEachButtonToItsListener() {
        final List<String> calls = new ArrayList<>();
        CaptureLayout bar = new CaptureLayout(activity());
        bar.setCaptureLisenter(new CaptureLisenter() {
            @Override
            public void takePictures() {
                calls.add("capture");
            }
        });
        bar.setTypeLisenter(new TypeLisenter() {
            @Override
            public void cancel() {
                calls.add("cancel");
            }

            @Override
            public void confirm() {
                calls.add("confirm");
            }

            @Override
            public void toAlbum() {
                calls.add("album");
            }
        });
        // Capture, confirm and album each reach their own listener method, in click order.
        bar.findViewById(R.id.btn_capture).performClick();
        bar.findViewById(R.id.btn_confirm).performClick();
        bar.findViewById(R.id.view_album).performClick();
        assertEquals("[capture, confirm, album]", calls.toString());
        // After a confirm the bar is back in capture mode.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_capture).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropViewShowsTheImageAndReturnsTheImageAreaInBitmapPixels() {
        Activity activity = activity();
        CropImageView crop = new CropImageView(activity);
        // A 400 by 200 image in a 200 by 200 box is shown at 200 by 100, centred vertically from
        // row 50 to row 150, so the centre pixel (100, 100) is red.
        activity.setContentView(crop, new ViewGroup.LayoutParams(200, 200));
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        crop.setImageBitmap(source);
        crop.requestLayout();
        idle();
        // Drawn as its parent draws it: the image fills the middle of the box.
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ((View) crop.getParent()).draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(100, 100));
        // The view shows the image at half size; the default crop box is the whole image.
        Bitmap cropped = crop.getCropImage();
        assertEquals(400, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // Taking the crop does not leave the view in its saving state.
        assertFalse(crop.isSaving());
    }

    @Test
    public void aBubbleShownWhileItsHideRunsStaysShown() {
        // The view is never attached to a window; only its visibility and alpha are checked.
        View bubble = new View(activity());
        PlayerAnimationUtils.hideBubble(bubble, 1, .9f, 1, 0f);
        PlayerAnimationUtils.showBubble(bubble, 1, .9f, 1, 0f); // a quick toggle: the hide still runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time the bubble is visible and fully opaque.
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(1f, bubble.getAlpha(), 0.0001f);
    }

    @Test
    public void scaleTransformerShrinksSidePages() {
        View page = new View(activity());
        ScaleTransformer transformer = new ScaleTransformer();
        // At position 0 the page keeps full size; half a page off it shrinks to 0.971, and two
        // pages to the left its height scale is 0.942.
        transformer.transformPage(page, 0f);
        assertEquals(1f, page.getScaleX(), 0.0001f);
        transformer.transformPage(page, 0.5f);
        assertEquals(0.971f, page.getScaleX(), 0.0001f);
        transformer.transformPage(page, -2f);
        assertEquals(0.942f, page.getScaleY(), 0.0001f);
    }

    @Test
    public void subscribeButtonSwitchesToDoneAfterAClick() {
        Activity activity = activity();
        SubscribeButton button = new SubscribeButton(activity);
        final List<View> clicked = new ArrayList<>();
        // The method reference records whichever view the button passes to its listener.
        button.setOnClickListener(clicked::add);
        button.setSubscribeState(false);
        assertEquals("预约", button.getTxt().getText().toString());
        // The click goes to the inner button view, which reports the subscribe button itself.
        ((View) button.getTxt().getParent()).performClick();
        assertEquals(button, clicked.get(0));
        // The done state takes effect after the main looper is idled, which then shows the done
        // text.
        button.setSubscribeState(true);
        idle();
        assertEquals("已预约", button.getTxt().getText().toString());
    }

    @Test
    public void baseFragmentRunsThroughItsLifecycle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        // commitNow adds the fragment synchronously, and since the activity is resumed the
        // fragment is resumed as well.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();
        assertTrue(fragment.isResumed());
        // Removal with commitNow takes the fragment out at once.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(fragment.isAdded());
    }

    @Test
    public void customViewToastShowsItsImageAndTheTextOfItsResource() {
        ToastUtils.toastCustomView(activity(), R.drawable.toast_success);
        // The one-argument overload shows the image, with a background set on it.
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.phone_custom_toast_img).getBackground());
        // With a null text and a string resource, the toast shows the resource's text.
        ToastUtils.toastCustomView(activity(), R.drawable.toast_success, null, R.string.empty_nothing);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("暂无内容", ((TextView) toast.getView().findViewById(R.id.phone_custom_toast_text)).getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }

    @Test
    public void progressDialogsShowANewMessageAndCancelOnBackWithAListener() {
        Activity activity = activity();
        QYTips.showHoriLoadingDialog(activity, "提交中");
        // updateMessage changes the dialog that showHoriLoadingDialog opened, found here as the
        // latest dialog shown.
        QYTips.updateMessage("仍在提交");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("仍在提交", ((TextView) loading.findViewById(R.id.message)).getText().toString());
        // Dismissed first so that the latest dialog below is the progress one.
        QYTips.dismissDialog();

        final List<DialogInterface> cancels = new ArrayList<>();
        QYTips.showProgressDialog(activity, "加载中", cancels::add);
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Back is sent as a key down and a key up; afterwards the cancel listener has run once and
        // the dialog is closed.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1, cancels.size());
        assertFalse(progress.isShowing());
    }

    @Test
    public void successTipShowsItsTextAndImage() {
        QYTips.showSuccessToast(activity(), "领取成功");
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("领取成功", ((TextView) view.findViewById(R.id.tips_hint)).getText().toString());
        // The success toast shows its image and hides the loading indicator.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tips_img).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tips_loading).getVisibility());
    }

    @Test
    public void emptyViewInNetErrorModeRetriesThroughItsOwnClick() {
        EmptyView empty = new EmptyView(activity());
        final List<View> retries = new ArrayList<>();
        empty.setOnClickListener(retries::add);
        // The button stays hidden until net-error mode.
        assertEquals(View.GONE, empty.getButton().getVisibility());
        empty.setNetError(true);
        assertEquals("点击重试", empty.getButton().getText().toString());
        // The retry button reports the empty view itself to the listener set on the empty view.
        empty.getButton().performClick();
        assertEquals(empty, retries.get(0));
        empty.setNetError(false);
        // Leaving net-error mode hides the button again.
        assertEquals(View.GONE, empty.getButton().getVisibility());
    }

    @Test
    public void backPopupShowsTheSourceAppAndReportsBack() {
        Activity activity = activity();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        idle();
        BackPopupWindow popup = new BackPopupWindow(root);
        final List<View> backs = new ArrayList<>();
        popup.setContentText("返回来源应用");
        popup.setBackClickListener(backs::add);
        // show with offsets 0 and 200 opens a popup window over the root.
        popup.show(0, 200);
        assertTrue(popup.isShowing());
        // The popup's content is reached through the application's shadow, which records the
        // latest popup window.
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("返回来源应用", ((TextView) content.findViewById(R.id.popup_content)).getText().toString());
        content.findViewById(R.id.popup_back).performClick();
        // Clicking the back view calls the back listener once.
        assertEquals(1, backs.size());
    }
}
