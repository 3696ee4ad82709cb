/*
 * Shows one feedback category and lets the user pick a problem from its FAQ list, describe it,
 * give a contact and attach images, then posts everything as a multipart form. onViewCreated reads
 * the FeedbackType argument, builds the views and starts a background job that resolves two host
 * addresses for the attached info. A send click validates the input, disables the button, shows a
 * loading dialog and calls submitFeedback, which builds the body and hands it to postFeedback.
 * onSubmitFinished then either leaves the screen or re-enables the button. Images come back from
 * AlbumActivity through onActivityResult, after a storage permission check.
 */
package com.velreren.feedback.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.crypto.EncryptUtils;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.util.JsonUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.time.TimeUtils;
import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.adapter.FeedbackDetailAdapter;
import com.velreren.feedback.adapter.SelectedImagesAdapter;
import com.velreren.feedback.album.AlbumActivity;
import com.velreren.feedback.album.model.ImageBean;
import com.velreren.feedback.config.DeviceInfoCollector;
import com.velreren.feedback.config.DownloadDataProvider;
import com.velreren.feedback.config.FeedbackLogCollector;
import com.velreren.feedback.config.FeedbackSubmitter;
import com.velreren.feedback.config.FeedbackUtils;
import com.velreren.feedback.config.KeyboardHeightWatcher;
import com.velreren.feedback.config.PingbackUtil;
import com.velreren.feedback.data.FaqItem;
import com.velreren.feedback.data.FeedbackLogModel;
import com.velreren.feedback.data.FeedbackType;
import com.velreren.loglibrary.upload.LogUploadUtil;
import com.velreren.qyapm.agent.android.deliver.FeedbackDeliver;

import java.io.File;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.CustomDialog;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.tips.LoadingDialog;
import org.velreren.context.QyContext;
import org.velreren.context.constants.URLConstants;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.net.postfile.MultipartBody;

/**
 * Fragment holding the feedback form; it listens to keyboard height changes itself so the FAQ list
 * can give up space while typing.
 */
@Instrumented
public class FeedbackDetailFragment extends Fragment implements KeyboardHeightWatcher.OnKeyboardChangeListener {

    private static final String TAG = "FeedbackDetailFragment";

    // Activity references
    private PhoneFeedbackActivity activity;

    // UI Components
    private RecyclerView feedbackList;
    private EditText adviceEditText;
    private RecyclerView selectImageList;
    private EditText contactEditText;
    private Button sendButton;

    // Managers and Controllers
    private KeyboardHeightWatcher keyboardWatcher;
    /**
     * Created in setupContactField and set to null in onDestroyView, so onPause checks it for null
     * before hiding.
     */
    private ContactHintController emailSuggestionPopup;

    // Adapters
    private FeedbackDetailAdapter problemAdapter;
    private SelectedImagesAdapter imageAdapter;

    // Data Models
    private FeedbackType feedbackBlock;
    private LoadingDialog loadingDialog;
    /**
     * Built in initNetworkAndIps, asked for the log text in submitFeedback and reset in
     * onSubmitFinished after each submit.
     */
    private FeedbackLogModel feedbackSubmitter;

    // Data fields
    private String savedContact;
    /**
     * Filled by the background job from initNetworkAndIps and read only when buildAttachedInfo
     * runs at submit time, so it holds whatever the job has stored by then.
     */
    private String ifaceIp;
    private String iface2Ip;
    /**
     * Starts empty and is replaced by the album result; its size is sent with the submit pingback.
     */
    private ArrayList<ImageBean> selectedImages;
    /**
     * Ids handed over by the image adapter; kept here so the same ids can be used to open the
     * album after the permission grant.
     */
    private ArrayList<Long> selectedImageIds;
    private String feedbackTag = "";

    // State fields
    private int feedbackType;
    /**
     * Album page the user last reached; sent back to AlbumActivity and reset to 1 when no images
     * are selected.
     */
    private int lastPage = 1;
    /**
     * True when the block has no FAQs; then the list stays hidden and the send button depends on
     * the description text instead of a selection.
     */
    private boolean noBlockList = false;
    private boolean traditionalMode = false;

    // Constants
    private final int permissionRequestCode = 11;

    /**
     * The list is hidden only while the keyboard is shown and only when there is a list at all.
     * Clearing focus on hide makes both fields lose focus, which fires their focus pingbacks.
     */
    @Override
    public void onKeyboardChanged(boolean visible, int height) {
        if (!visible) { // 键盘隐藏
            if (!noBlockList) {
                feedbackList.setVisibility(View.VISIBLE);
            }
            adviceEditText.clearFocus();
            contactEditText.clearFocus();
        } else { // 键盘显示
            if (!noBlockList) {
                feedbackList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(FeedbackResources.Layout2.fragment_feedback_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws a ClassCastException if the host activity is of another type; every
        // later call through activity relies on it.
        activity = (PhoneFeedbackActivity) requireActivity();
        traditionalMode = ModeContext.isTraditional();

        // Default block used when the argument is missing or of another type, so later code can
        // read feedbackBlock without null checks.
        feedbackBlock = new FeedbackType();
        Bundle argument = getArguments();
        if (argument != null) {
            Serializable data = argument.getSerializable("feedback_block");
            if (data != null && data instanceof FeedbackType) {
                feedbackBlock = (FeedbackType) data;
                feedbackType = feedbackBlock.typeId;
            }
        }

        // Must be set before initViews, because setupFeedbackList and updateSendButtonState branch
        // on it.
        if (StringUtils2.isEmpty(feedbackBlock.faqs)) {
            noBlockList = true;
        }

        initViews(view);
        // Runs after initViews and creates feedbackSubmitter, which the send path needs.
        initNetworkAndIps();

        // For example, typeId 22 gives "feedback_22"; every pingback in this screen carries this
        // tag.
        feedbackTag = "feedback_" + feedbackBlock.typeId;
        PingbackUtil.sendPingback(getContext(), "22",
                feedbackTag,null, null);
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        if (emailSuggestionPopup != null) {
            emailSuggestionPopup.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        emailSuggestionPopup = null;
        // Stops the keyboard callbacks from touching views that no longer belong to a live
        // fragment view.
        keyboardWatcher.unregisterLayoutListener();
    }

    private void initViews(View view) {

        LinearLayout contentLayout = view.findViewById(FeedbackResources.Id.content_layout);
        // Tapping the blank area of the form closes the soft keyboard.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FeedbackUtils.hideSoftKeyboard(activity);
            }
        });

        feedbackList = view.findViewById(FeedbackResources.Id.feedback_detail_list);
        adviceEditText = view.findViewById(FeedbackResources.Id.edittext_feedback_detail_advice);
        selectImageList = view.findViewById(FeedbackResources.Id.select_image_layout);
        contactEditText = view.findViewById(FeedbackResources.Id.edittext_feedback_detail_contact);
        sendButton = view.findViewById(FeedbackResources.Id.feedback_detail_send);

        keyboardWatcher = new KeyboardHeightWatcher(activity);
        keyboardWatcher.setKeyboardListener(this);

        // The FAQ adapter is created first because the description watcher calls
        // updateSendButtonState, which reads problemAdapter when a list exists.
        setupFeedbackList();
        setupEditTextListeners();
        setupImageList();
        setupContactField();
        setupSendButton();

        updateHints();
    }

    private void setupFeedbackList() {
        if (noBlockList) {
            feedbackList.setVisibility(View.GONE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            feedbackList.setLayoutManager(layoutManager);

            // The adapter reports hint changes on selection; only the hint text is used, and the
            // button state is rechecked because it depends on the selection.
            problemAdapter = new FeedbackDetailAdapter(activity, feedbackType,
                    feedbackBlock.faqs, traditionalMode, new HintListener() {
                @Override
                public void onHintChanged(int posi, int hintEnabled, String hint) {
                    adviceEditText.setHint(hint);
                    updateSendButtonState();
                }
            });

            feedbackList.setAdapter(problemAdapter);
        }
    }

    private void setupEditTextListeners() {
        // 问题描述失去焦点时打点
        adviceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // The pingback fires only when focus is lost with non-empty text, so tapping in
                // and out of an empty field sends nothing.
                if (!hasFocus) {
                    if (adviceEditText != null) {
                        String adviceText = adviceEditText.getText().toString();
                        if (!TextUtils.isEmpty(adviceText)) { // 内容不为空 执行打点
                            PingbackUtil.sendRseatPingback(getContext(),
                                    "feedback_describe",
                                    feedbackTag);
                        }
                    }
                }
            }
        });

        adviceEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Keeps the send button in step with the text when there is no FAQ list.
                updateSendButtonState();
            }
        });
    }

    private void setupImageList() {
        LinearLayoutManager imgLayoutManager = new LinearLayoutManager(activity);
        // Selected images are shown as a single horizontal strip.
        imgLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectImageList.setLayoutManager(imgLayoutManager);

        selectedImages = new ArrayList<>();
        imageAdapter = new SelectedImagesAdapter(activity);
        imageAdapter.setOnAddImagesListener(new SelectedImagesAdapter.OnAddImagesListener() {
            @Override
            public void onAddImages(ArrayList<Long> selectedIds) {
                // The ids are stored first so that both the direct path and the permission result
                // path open the album with them.
                selectedImageIds = selectedIds;

                if (hasStoragePermission(activity)) {
                    DebugLog.d(TAG, "has permission，enter album");
                    openAlbum(selectedImageIds);
                } else {
                    DebugLog.d(TAG, "doesn't have permission，need to request permission ");
                    showPermissionDialog();
                }
            }
        });

        selectImageList.setAdapter(imageAdapter);
    }

    private void setupContactField() {

        // The stored contact is masked for display; the clear flag decides whether the first
        // delete key wipes the whole field.
        String contact = FeedbackUtils.getPassportUserPhone();
        savedContact = contact;
        // Defaults to false so emails and contacts of other lengths are edited normally with the
        // delete key.
        SharedPreferencesFactory.set(QyContext.sAppContext, "feedback_contact_clear_flag", false);

        if (!StringUtils2.isEmpty(contact)) {
            if (contact.contains("@")) {
                SharedPreferencesFactory.set(QyContext.sAppContext, "feedback_contact_clear_flag", false);
                contactEditText.setText(contact);
            } else if (contact.length() == 11) {
                SharedPreferencesFactory.set(QyContext.sAppContext, "feedback_contact_clear_flag", true);
                // 返回123****4567
                contact = contact.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
                contactEditText.setText(contact);
            } else if (contact.length() == 10) { // 10位数字
                SharedPreferencesFactory.set(QyContext.sAppContext, "feedback_contact_clear_flag", true);
                // 返回123****999
                contact = contact.replaceAll("(\\d{3})\\d{4}(\\d{3})","$1****$2");
                contactEditText.setText(contact);
            }
        }

        // Choosing a suggestion replaces the whole field and moves the cursor to the end.
        emailSuggestionPopup = new ContactHintController(activity, new ContactHintPopupWindow.OnHintSelectedListener() {
            @Override
            public void onHintSelected(String hint) {
                contactEditText.setText(hint);
                contactEditText.setSelection(hint.length());
            }
        });

        // 联系方式失去焦点时打点
        contactEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (!hasFocus) {
                    if (contactEditText != null) {
                        String contact = contactEditText.getText().toString();
                        if (!TextUtils.isEmpty(contact)) { // 联系方式不为空 执行打点
                            PingbackUtil.sendRseatPingback(activity,
                                    "feedback_contract",
                                    feedbackTag);
                        }
                    }
                }
            }
        });

        // While the flag is true, the first delete key clears the whole masked value and consumes
        // the event. The flag is then set to false, so later deletes edit text normally.
        contactEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    DebugLog.d(TAG, "KeyEvent.KEYCODE_DEL");
                    // 通过SP记录清空的条件flag
                    boolean clearFlag = SharedPreferencesFactory.get(QyContext.sAppContext,
                            "feedback_contact_clear_flag", true);
                    if (clearFlag) {
                        contactEditText.setText("");
                        // 设置下次不可清空
                        SharedPreferencesFactory.set(QyContext.sAppContext,
                                "feedback_contact_clear_flag", false);
                        return true;
                    }
                }
                return false;
            }
        });

        contactEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // The popup shows only when the single '@' is the last character: "abc@" shows it,
                // "a@b@" and "abc@x" hide it.
                if (input.endsWith("@") && input.indexOf("@") == input.length() - 1) {
                    emailSuggestionPopup.show(contactEditText, input);
                } else {
                    // 不满足条件时取消显示 Popup
                    emailSuggestionPopup.hide();
                }
            }

            @Override public void afterTextChanged(Editable s) {}
        });

    }

    private void setupSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicks after detach find activity unset and do nothing.
                if (activity == null) return;

                // 检测网络状态
                if (!NetworkInfoUtils.isNetworkAvailable(activity)) {
                    ToastUtils.defaultToast(activity, FeedbackResources.StringIds.feedback_submit_network_error);
                    return;
                }

                // 获取当前选中的问题
                FaqItem selectedItem = new FaqItem();
                if (problemAdapter != null && feedbackBlock != null && feedbackBlock.faqs != null) {
                    selectedItem = feedbackBlock.faqs.get(problemAdapter.getSelectedPosition());
                }

                String adviceContent = adviceEditText.getText().toString();
                String contactContent = contactEditText.getText().toString();

                // Only type 22 is validated. When the selected item's name equals the literal in
                // the check, the description must be longer than five characters: "hello" is
                // rejected, "hello!" passes.
                if (22 == feedbackType) {
                    // 校验文本输入及重复提交
                    DebugLog.log(TAG, "advice:" + adviceContent + " ; contact:" + contactContent + " ; selectedItem: " + selectedItem);
                    if (selectedItem != null && "其他".equals(selectedItem.name)) {
                        if (TextUtils.isEmpty(adviceContent)) {
                            ToastUtils.defaultToast(activity, FeedbackResources.StringIds.feedback_submit_advice_empty_tips, Toast.LENGTH_SHORT);
                            FeedbackSubmitter.sendDownloadErrorStatistics();
                            return;
                        } else if (adviceContent.length() <= 5) {
                            ToastUtils.defaultToast(activity, FeedbackResources.StringIds.feedback_submit_advice_too_short, Toast.LENGTH_SHORT);
                            FeedbackSubmitter.sendDownloadErrorStatistics();
                            return;
                        }
                    }

                    // Returns true for a repeated submit within a short time; the method then
                    // stops before the button is disabled, so the user can try again.
                    boolean isRepeat = FeedbackSubmitter.submitFeedback(activity, selectedItem, adviceContent, contactContent);
                    if (isRepeat) { // 短时间内重复提交
                        ToastUtils.defaultToast(activity, FeedbackResources.StringIds.feedback_submit_repeat_tip, Toast.LENGTH_SHORT);
                        FeedbackSubmitter.sendDownloadErrorStatistics();
                        return;
                    }
                }

                // Disabled so a second tap cannot start another upload; onSubmitFinished
                // re-enables it only when the dialog is no longer showing.
                if (sendButton != null) {
                    sendButton.setClickable(false);
                    sendButton.setEnabled(false);
                }

                // The dialog is created once and reused on later submits. Cancelling it shows a
                // toast and leaves the screen.
                if (loadingDialog == null) {//上传文件loading框
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            Toast toast =ToastUtils.makeText(activity, activity.getResources().getText(FeedbackResources.StringIds.cancel_request), Toast.LENGTH_SHORT);
                            toast.show(); VdsAgent.showToast(toast);
                            activity.onBackPressed();
                        }
                    });
                }
                loadingDialog.show(activity.getString(FeedbackResources.StringIds.loading_wait));
                // The submit pingback is sent right after the upload starts and carries the number
                // of selected images.
                submitFeedback(adviceContent, contactContent, selectedItem);

                // 发送反馈打点
                PingbackUtil.sendCountPingback(getContext(),
                        "feedback_submit",
                        feedbackTag,
                        selectedImages.size());
            }
        });
    }

    /**
     * 更新发送按钮状态
     */
    private void updateSendButtonState() {
        // With a FAQ list, only a selection enables sending; without one, only a non-empty
        // description does.
        String problemDesc = adviceEditText.getText().toString();
        if (!noBlockList) {
            if (problemAdapter.isSelected()) {
                sendButton.setEnabled(true);
                sendButton.setClickable(true);
            } else {
                sendButton.setEnabled(false);
                sendButton.setClickable(false);
            }
        } else {
            if (!StringUtils2.isEmpty(problemDesc)) {
                sendButton.setEnabled(true);
                sendButton.setClickable(true);
            } else {
                sendButton.setEnabled(false);
                sendButton.setClickable(false);
            }
        }
    }

    private void updateHints() {
        // Each FAQ with hintEnabled 1 overwrites the hints, so the last such item in the list
        // wins. Without FAQs the block's own hints are used; traditional mode picks the Tw
        // variants.
        if (feedbackBlock == null || adviceEditText == null || contactEditText == null) return;

        if (!StringUtils2.isEmpty(feedbackBlock.faqs)) {
            for (FaqItem info : feedbackBlock.faqs) {
                if (info.hintEnabled == 1) {
                    if (traditionalMode) {
                        adviceEditText.setHint(info.sceneHintTw);
                        contactEditText.setHint(info.contactHintTw);
                    } else {
                        adviceEditText.setHint(info.sceneHint);
                        contactEditText.setHint(info.contactHint);
                    }
                }
            }
        } else {
            if (traditionalMode) {
                adviceEditText.setHint(feedbackBlock.sceneHintTw);
                contactEditText.setHint(feedbackBlock.contactHintTw);
            } else {
                adviceEditText.setHint(feedbackBlock.sceneHint);
                contactEditText.setHint(feedbackBlock.contactHint);
            }
        }
    }

    private void initNetworkAndIps() {
        feedbackSubmitter = new FeedbackLogModel(activity, feedbackType, false);
        // Host resolution runs on a job thread; the results land in ifaceIp and iface2Ip for the
        // attached info.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override public void run() {
                ifaceIp = FeedbackLogCollector.resolveHostAddress(URLConstants.getIfaceHost());
                iface2Ip = FeedbackLogCollector.resolveHostAddress(URLConstants.getIface2Host());
            }
        }, "FeedbackDetailFragment#parseIP");
    }

    private void submitFeedback(String advice, String contact, FaqItem selectedItem) {
        // The contact is sorted by its content: text with '@' is an email, other text is a phone.
        // A masked phone such as 138****5678 is swapped for the saved full value.
        String phone = "", email = "", typeName = "", problem = "";

        if (!StringUtils2.isEmpty(contact)) {
            if (!contact.contains("@")) {
                if (contact.contains("*")) {
                    phone = savedContact;
                } else {
                    phone = contact;
                }
            } else {
                email = contact;
            }
        }

        if (feedbackBlock != null) typeName = feedbackBlock.typeName;
        if (selectedItem != null) problem = selectedItem.name;

        HashMap<String, String> logMap = new HashMap<>();
        // collectLog also fills logMap, which is passed on to FeedbackDeliver together with the
        // same fields.
        String feedbackLog = feedbackSubmitter.collectLog(selectedItem, contact, logMap);
        MultipartBody.Builder builder = buildFeedbackBody(typeName,problem,
                phone, email, advice,feedbackLog);
        // First attempt; postFeedback may call itself once more on some errors.
        postFeedback(false, builder);

        FeedbackDeliver.sendFeedback(typeName, problem,
                TextUtils.isEmpty(phone) ? email : phone, advice, logMap);

        if (feedbackType == 15) {
            // Type 15 also uploads a separate log.
            LogUploadUtil.uploadStorerLog();
        }
    }

    private void postFeedback(final boolean isSwitchHttp, final MultipartBody.Builder builder) {
        // builder为空则不能上传并finally操作
        if (builder == null) {
            onSubmitFinished();
            return;
        }

        Request.Builder<JSONObject> requestBuilder = new Request.Builder<JSONObject>();
        String url = "https://feedback-api.example/feedbacks";
        // Connect timeout is 50 seconds and the library does no retries; the one extra attempt is
        // handled in onErrorResponse.
        Request<JSONObject> request = requestBuilder.url(url)
                .method(Request.Method.POST)
                           // 连接超时时间
                               .connectTimeOut(50 * 1000)
                               .maxRetry(0)// 失败不重试
                               .addHeader("user-agent", UserAgentUtils.getUserAgent())
                               .setBody(builder.build())
                               .build(JSONObject.class);
        if (isSwitchHttp) {
            DebugLog.d(TAG,"retry https");
        } else {
            DebugLog.d(TAG,"try https");
        }

        DebugLog.d(TAG, "postFeedback start: ", TimeUtils.getCurrentTime());

        request.sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                DebugLog.d(TAG, "postFeedback onResponse:",
                        (result != null ? result.toString() : ""), ", time = ", TimeUtils.getCurrentTime());
                String code = JsonUtils.getString(result, "code");
                // The code only changes the log line; both branches end in onSubmitFinished, so
                // the UI treats any parsed response as finished.
                if (!StringUtils2.equals("20001", code)) {// 失败的情况
                    DebugLog.d(TAG, "postFeedback error!");
                } else {// 成功的情况
                    DebugLog.d(TAG, "postFeedback success!");
                }
                onSubmitFinished();
            }

            @Override
            public void onErrorResponse(HttpException e) {
                DebugLog.d(TAG, "postFeedback onErrorResponse: isHttp = ", isSwitchHttp, ", e.getCause() = ",
                        e.getCause(), ", e.getMessage() = ", e.getMessage(), ", time = ", TimeUtils.getCurrentTime());
                // An SSL or timeout cause on the first attempt sends the same builder again with
                // isSwitchHttp true. A second failure, or any other error, finishes the submit.
                if (e.getCause() instanceof SSLException || e.getCause() instanceof SocketTimeoutException) {// https失败时重试一次https
                    if (!isSwitchHttp) {
                        postFeedback(true, builder);// retry once over https
                    } else {
                        onSubmitFinished();
                    }
                } else {
                    onSubmitFinished();
                }
            }

        });
    }

    private MultipartBody.Builder buildFeedbackBody(String typeName, String problem,
                                                    String phone, String email,
                                                    String content, String feedbackLog) {
        // One of two entrance ids is chosen by the package check.
        String entranceId = ApkInfoUtil.isPpsPackage(activity) ? "PPS_GPhone_baseline" : "iQIYI_GPhone_baseline";
        String productVersion = QyContext.getClientVersion(activity);
        // Phone and email are encrypted only when non-empty; empty values are sent as they are.
        if (!StringUtils2.isEmpty(phone)) {
            phone = EncryptUtils.encrypt(phone);
        }

        if (!StringUtils2.isEmpty(email)) {
            email = EncryptUtils.encrypt(email);
        }

        JSONObject attachedInfoJson = buildAttachedInfo();
        ArrayList<ImageBean> data = imageAdapter.getImages();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        File screenShotFile;


        // All images use the same field name "images", so the server receives them as one list;
        // each file keeps its own name with its suffix.
        for (int i = 0; i < data.size(); i++) {//多个文件传递保持相同varName，new File(含有后缀)
            screenShotFile = new File(data.get(i).getPath());
            builder.addFileInfo("images", screenShotFile.getName(), screenShotFile);
        }

        JSONArray problemArray = new JSONArray();
        try {
            JSONObject object_ = new JSONObject();
            object_.put("type", typeName);
            object_.put("subType", problem);
            problemArray.put(object_);
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }

        // A null result makes postFeedback finish without sending a request.
        if (StringUtils2.isEmpty(problemArray.toString())) {
            return null;
        }

        builder.addParams("entranceId", entranceId) // 反馈投研移动端入口编号
                .addParams("problems", problemArray.toString())//关联问题，可以是多个
                .addParams("productVersion",productVersion)
                .addParams("authCookie", FeedbackUtils.getPassportCookie())
                .addParams("ptid", "01010021010010000000")
                .addParams("qyid", QyContext.getQiyiId(activity))
                .addParams("netState", NetworkInfoUtils.getNetworkType(activity))
                .addParams("isEncrypted", "true")
                .addParams("phone", phone)
                .addParams("email", email)
                .addParams("content", content)
                .addParams("feedbackLog", feedbackLog)
                .addParams("attachedInfo", attachedInfoJson.toString());

        return builder;
    }

    private void onSubmitFinished() {
        DebugLog.d(TAG, "doFinally");
        //显示提交成功后在关闭界面
        DebugLog.d(TAG, "mLoadingDialog.isShowing() = ", loadingDialog.isShowing());
        // The dialog state is read now, so the delayed step uses the state at finish time rather
        // than after the success display.
        final boolean dialogShowing = loadingDialog.isShowing();
        if (dialogShowing) {
            DebugLog.d(TAG, "mLoadingDialog.loadSuccess");
            loadingDialog.loadSuccess(FeedbackResources.StringIds.feedback_success_toast);
        }
        // Clears the log model so the next submit collects fresh data.
        feedbackSubmitter.reset();

        // After 800 ms the screen closes if the dialog was showing; otherwise the button is
        // re-enabled so the user can submit again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {//Handler MessageQueue来执行ui操作
                if (activity != null && dialogShowing) {
                    FeedbackUtils.hideSoftKeyboard(activity);
                    activity.onBackPressed();
                } else {
                    // 恢复按钮可点击
                    sendButton.setEnabled(true);
                    sendButton.setClickable(true);
                }
            }
        }, 800);
    }

    /**
     * Any JSONException is logged and the partly filled object is still returned, so the body is
     * always built.
     */
    private JSONObject buildAttachedInfo() {
        JSONObject attachedInfoJson = new JSONObject();
        try {
            attachedInfoJson.put("deviceInfo", UserAgentUtils.getUserAgent());
            attachedInfoJson.put("ifaceip", ifaceIp);
            attachedInfoJson.put("iface2ip", iface2Ip);
            attachedInfoJson.put("betaVersion", "");
            attachedInfoJson.put("trafficInfo", DownloadDataProvider.getTrafficInfo(""));
            attachedInfoJson.put("cpu", DeviceInfoCollector.getCpuInfo());
            attachedInfoJson.put("memory", DeviceInfoCollector.getMemoryInfo(activity));
            attachedInfoJson.put("rom", DeviceInfoCollector.getStorageInfo(activity));
        } catch (JSONException e) {
            DebugLog.d(TAG, "attachedInfo添加元素失败！");
            ExceptionUtils.printStackTrace(e);
        }

        return attachedInfoJson;
    }

    /**
     * 检测是否拥有访问外部存储的权限
     *
     * @param context Context
     * @return 是否拥有访问外部存储的权限：true，拥有；false，没有
     */
    private boolean hasStoragePermission(Context context) {
        // 返回当前权限状态标识
        boolean hasStoragePermission = true;
        DebugLog.d(TAG, "permission check start: EXTERNAL_STORAGE");

        // Below API 23 the permissions are granted at install, so the method returns true; from 23
        // on, both read and write must be granted, and a null context counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context == null) {
                hasStoragePermission = false;
            } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                hasStoragePermission = false;
            }
        }
        return hasStoragePermission;
    }

    private void showPermissionDialog() {
        // 显示权限申请dialog
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(FeedbackResources.StringIds.albums_permission_request_dialog_title));
        builder.setMessage(activity.getResources().getString(FeedbackResources.StringIds.albums_permission_request_dialog_message));

        // 设置允许按钮
        builder.setPositiveButton(activity.getResources().getString(FeedbackResources.StringIds.allow_iqiyi_access_albums), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The fragment's own requestPermissions is used so the result comes back to
                    // onRequestPermissionsResult here, matched by permissionRequestCode.
                    requestPermissions(permissions, permissionRequestCode);
                }
            }
        });
        // 设置取消按钮
        builder.setNegativeButton(activity.getResources().getString(FeedbackResources.StringIds.forbid_iqiyi_access_albums), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                DebugLog.d(TAG, "click negative button, reject permission request!");
                // 显现提示性文字
                showPermissionRejectedToast();
            }
        });
        // 显示dialog
        builder.showDialog();
    }

    /**
     * 请求权限结果，包含零到多个权限和授权结果
     *
     * @param requestCode  请求识别码
     * @param permissions  请求的权限（1个或多个）
     * @param grantResults 授权结果（1个或多个）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // operate permissions request result...
        if (permissions.length < 2 || grantResults.length < 2) {
            // error
            DebugLog.d(TAG, "onRequestPermissionsResult: error!");
            showPermissionErrorToast();
        }
        // requestStoragePermission request
        if (requestCode == permissionRequestCode) {
            // Both read and write must be granted; the album then opens with the ids stored at the
            // last add click.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // authority granted
                DebugLog.d(TAG, "onRequestPermissionsResult: the user has agreed!");
                openAlbum(selectedImageIds);
            } else {
                // authority denied
                DebugLog.d(TAG, "onRequestPermissionsResult: the user has rejected!");
                showPermissionRejectedToast();
            }
        }
    }

    private void openAlbum(ArrayList<Long> selectedImageIds) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("imageIdsFromFeedback", selectedImageIds);
        // With no selected ids the album starts from its first page again.
        if (StringUtils2.isEmpty(selectedImageIds)) lastPage = 1;
        intent.putExtra("lastPages", lastPage);

        // Request code 1 is used; onActivityResult acts on result code 2 only.
        startActivityForResult(intent, 1);
    }

    /**
     * 显示提示权限请求出错toast
     */
    private void showPermissionErrorToast() {
        Toast toast =ToastUtils.makeText(activity, activity.getResources().getText(FeedbackResources.StringIds.albums_permission_request_error), Toast.LENGTH_SHORT);
        toast.show();VdsAgent.showToast(toast);
    }

    /**
     * 显示提示权限请求被拒绝toast
     */
    private void showPermissionRejectedToast() {
        Toast toast =ToastUtils.makeText(activity, activity.getResources().getText(FeedbackResources.StringIds.albums_permission_request_rejected_toast), Toast.LENGTH_SHORT);
        toast.show();VdsAgent.showToast(toast);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * activity退出时传递了选中的图片数据源集合
         */
        if (resultCode == 2) {
            // Replaces the whole selection and page; a missing page extra falls back to 1.
            selectedImages = data.getParcelableArrayListExtra("selectedImagesForFeedback");
            lastPage = data.getIntExtra("lastPages", 1);
            imageAdapter.setImages(selectedImages);
        }
    }

    /**
     * Fragment隐藏状态变化时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden state is forwarded to VdsAgent after the normal handling.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is forwarded to VdsAgent after the normal handling.
        VdsAgent.onFragmentResume(this);
    }

    /**
     * Fragment可见性提示变化时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hint changes are forwarded to VdsAgent after the normal handling.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    // ========== 监听器接口定义 ==========
    public interface HintListener {
        /**
         * The implementation in setupFeedbackList uses only the hint text; the two int values are
         * passed through unused.
         */
        void onHintChanged(int block, int subType, String hint);
    }

}
