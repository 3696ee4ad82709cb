/*
 * Hosts the feedback flow and picks the first screen from router registry parameters in the
 * launching intent. Without a valid help_type, it shows FeedbackListFragment. With one, it opens
 * FeedbackDetailFragment for that type, filling a missing name from locally stored types. Each
 * screen change replaces the single container and pushes a back-stack entry. onBackPressed uses
 * the back-stack depth to decide between returning to the list and closing the activity.
 */
package com.velreren.feedback.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.JsonUtils;
import com.velreren.baselib.util.StringUtils;
import com.velreren.baselib.util.app.IntentUtils;
import com.velreren.baselib.util.ui.DimenUtils;
import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.config.FeedbackUtils;
import com.velreren.feedback.config.PingbackUtil;
import com.velreren.feedback.data.FaqItem;
import com.velreren.feedback.data.FeedbackManager2;
import com.velreren.feedback.data.FeedbackType;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.registry.RegistryJsonUtil;

@RouterMap(
        value = {"iqiyi://router/feedback"},
        registry = {"100_426"}
)
public class PhoneFeedbackActivity extends FragmentActivity
{
    // Filled by parseFeedbackBlock for each handled intent. It is null when the reg_key extra
    // yields nothing parsable.
    protected RegistryBean registryBean;

    // True while onCreate replays the intent after fragments were restored from saved state.
    private boolean restoredFromState;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Applied after super.onCreate but before setContentView, so the inflated layout uses this
        // theme.
        setTheme(FeedbackResources.Style.QYAppThemeForFeedBack);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        setContentView(FeedbackResources.Layout2.activity_feedback_layout);

        // The flag is cleared right after the call, so later intents delivered to a running
        // activity add fragments as usual.
        restoredFromState = savedInstanceState != null;
        onNewIntent(getIntent());
        restoredFromState = false;
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent)
    {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

        FeedbackType feedbackBlock = parseFeedbackBlock(intent);
        // Skipping the transactions here prevents stacking duplicate screens on top of the
        // restored back stack.
        if (restoredFromState) {
            // The restored fragments and back stack are already in place.
        } else if (feedbackBlock.typeId == -1) {
            showFeedbackList();
        } else {
            if (StringUtils.isEmpty(feedbackBlock.typeName)) {
                // 未传入typeName时，从本地配置中按typeId查找
                ArrayList<FeedbackType> feedbackTypes = FeedbackManager2.getFeedbackTypes(this);
                // Keeps the last local entry with a matching id. The match replaces the parsed
                // block entirely, including any FAQs read from the intent. With no match, the
                // parsed block is shown as is.
                for (FeedbackType block : feedbackTypes) {
                    feedbackBlock = block.typeId == feedbackBlock.typeId ? block : feedbackBlock;
                }
            }

            showFeedbackDetail(feedbackBlock);
        }

        ((ImageView) findViewById(FeedbackResources.Id.back_btn)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                FeedbackUtils.hideSoftKeyboard(PhoneFeedbackActivity.this);
                onBackPressed();
            }
        });
    }

    private FeedbackType parseFeedbackBlock(Intent intent)
    {
        // Stays at -1, meaning the list screen, when there is no registry data or help_type does
        // not convert to a number.
        FeedbackType feedbackBlock = new FeedbackType();
        feedbackBlock.typeId = -1; // 默认值，展示反馈列表

        String regKey = IntentUtils.getStringExtra(intent, "reg_key");
        registryBean = RegistryJsonUtil.parse(regKey);
        if (registryBean != null) {
            Map<String, String> bizParamsMap = RegistryJsonUtil.getBizParamsMap(RegistryJsonUtil.getBizParams(registryBean));
            feedbackBlock.typeName = bizParamsMap.get("type_name");
            feedbackBlock.typeId = StringUtils.toInt((Object) bizParamsMap.get("help_type"), -1);

            String faqsStr;
            try {
                // Expects a JSON array of objects with question, question_tw, reserved_scene and
                // reserved_scene_tw. For example, [{"question":"q"}] yields one FaqItem whose
                // question is "q".
                faqsStr = bizParamsMap.get("faqs");
                if (!StringUtils.isEmpty(faqsStr)) {
                    JSONArray faqsArray = new JSONArray(faqsStr);
                    ArrayList<FaqItem> faqs = new ArrayList<>();
                    for (int i = 0; i < faqsArray.length(); i++) {
                        JSONObject faqObj = JsonUtils.getJSONObject(faqsArray, i);
                        FaqItem faq = new FaqItem();
                        faq.question = JsonUtils.getString(faqObj, "question");
                        faq.questionTw = JsonUtils.getString(faqObj, "question_tw");
                        faq.reservedScene = JsonUtils.getString(faqObj, "reserved_scene");
                        faq.reservedSceneTw = JsonUtils.getString(faqObj, "reserved_scene_tw");
                        faqs.add(faq);
                    }

                    feedbackBlock.faqs = faqs;
                }
            } catch (Exception e) {
                // A parse failure leaves faqs unset but keeps the type name and id already read.
                ExceptionUtils.printStackTrace(e);
            }
        }

        return feedbackBlock;
    }

    /**
     * 反馈列表.
     */
    private void showFeedbackList()
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        int container = FeedbackResources.Id.container;
        FeedbackListFragment feedbackListFragment = new FeedbackListFragment();
        // The transaction's replace runs as the last argument, and its result is also handed to
        // VdsAgent.
        VdsAgent.onFragmentTransactionReplace(ft, container, feedbackListFragment, ft.replace(container, feedbackListFragment));
        ft.addToBackStack((String) null);

        // Allowing state loss lets the screen change go through even after the activity's state
        // has been saved, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * 反馈详情.
     */
    public void showFeedbackDetail(FeedbackType feedbackBlock)
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FeedbackDetailFragment feedbackDetailFragment = new FeedbackDetailFragment();
        Bundle bundle = new Bundle();
        // The detail fragment reads the type from the arguments under this key, so FeedbackType
        // must stay Serializable.
        bundle.putSerializable("feedback_block", feedbackBlock);
        feedbackDetailFragment.setArguments(bundle);
        int container = FeedbackResources.Id.container;
        VdsAgent.onFragmentTransactionReplace(ft, container, feedbackDetailFragment, ft.replace(container, feedbackDetailFragment));
        ft.addToBackStack((String) null);

        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed()
    {
        DebugLog.d("PhoneFeedbackActivity", "onBackPressed");

        // A depth of 2 means the list was pushed and then a detail screen, so popping returns to
        // the list. A detail opened directly gives a depth of 1, and back then finishes the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            DimenUtils.hideSoftkeyboard(this);

            PingbackUtil.sendRseatPingback(this, "feedback_back2", "feedback1");
            getSupportFragmentManager().popBackStack();
        } else {
            // This path covers every other depth, including leaving from the list.
            PingbackUtil.sendRseatPingback(this, "feedback_back1", "feedback0");
            finish();
        }
    }
}
