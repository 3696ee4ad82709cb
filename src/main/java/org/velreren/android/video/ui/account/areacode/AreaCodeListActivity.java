/*
 * Shows a pickable list of phone area codes, grouped into letter sections and paired with an index
 * bar and a section decoration. onCreate picks a full or lite layout from the KEY_STYLE extra,
 * binds the views, builds preset regions from parallel arrays, then fetches the full list over the
 * network. When the fetch returns, each network region gets letters from CharacterParser and the
 * 86 entry is pulled out. The presets go first and the sorted rest after them, and this combined
 * list feeds the adapter, the decoration and the index bar. No network, an empty reply or a
 * failure each show their own layout, and tapping the error layout retries the fetch.
 */
package org.velreren.android.video.ui.account.areacode;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.register.AreaCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.android.video.ui.account.view.core.PsdkScreenTopBar;

public class AreaCodeListActivity extends AccountBaseActivity implements View.OnClickListener {
    private RecyclerView mRV;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private LinearLayoutManager mManager;
    private AreaCodeAdapter adapter;
    private List<Region> mItems;
    private List<Region> mOtherRegions;
    private List<Region> mCustomRegion;
    private TreeSet<String> mSections;
    private SuspensionDecoration mDecoration;
    private RelativeLayout mErrorLayout;
    private RelativeLayout mNotNetWorkLayout;
    /**
     * REGION_CODE and LETTERS run parallel to the psdk_phone_register_region_name array: index i
     * in each describes the same preset region. "1" appears at two indexes, for two regions that
     * share that code.
     */
    public static final String[] REGION_CODE = {"86", "886", "852", "853", "81", "82", "1", "44", "61", "1"};
    public static final String[] LETTERS = {"zhongguodalu", "taiwan", "xianggang", "aomen", "riben", "hanguo", "meiguo", "yingguo", "aodaliya", "jianada"};

    private CharacterParser characterParser;
    /**
     * Intent extra that selects the layout. STYLE_LITE (1) picks the lite layout; any other value,
     * including an absent extra read as 0, picks the full one.
     */
    public static final String KEY_STYLE = "KEY_STYLE";
    public static final int STYLE_LITE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = PsdkUtils.getIntExtra(getIntent(), KEY_STYLE, 0);
        if (style == STYLE_LITE) {
            onLiteCreate();
            setContentView(R.layout.psdk_lite_areacode);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_lite_areacode);
            ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
            // The lite panel fills the screen below a 16:9 area as wide as the screen. On a
            // 1080x1920 display, 1080*9/16 is 607 by integer division, so the height is 1920-607 =
            // 1313 pixels.
            lp.height = getResources().getDisplayMetrics().heightPixels - getResources().getDisplayMetrics().widthPixels * 9 / 16;
            relativeLayout.setLayoutParams(lp);
        } else {
            setContentView(R.layout.psdk_overseas_register);
        }

        initView();
        initLocalData();
        loadData();
        // PViewConfig.apply runs last, after all views have been bound.
        PViewConfig.apply(this);
    }

    private void loadData() {
        // Without an available network no request is made, and the no-network layout takes the
        // place of both the list and the error layout.
        if (PsdkUtils.getAvailableNetWorkInfo(this) == null) {
            mRV.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.GONE);
            mNotNetWorkLayout.setVisibility(View.VISIBLE);
        } else {
            showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            AreaCodeCallback callback = new AreaCodeCallback() {
                @Override
                public void onSuccess(List<Region> data) {
                    // A null or empty reply counts as a failure, so initNetData always receives at
                    // least one region.
                    if (data != null && data.size() >= 1) {
                        mOtherRegions = data;
                        initNetData();

                    } else {
                        showGetDataError();
                    }
                }

                @Override
                public void onFailed() {
                    showGetDataError();
                }
            };
            RegisterManager.getInstance().getAreaCode(callback);
        }
    }

    private void initView() {
        mRV = (RecyclerView) findViewById(R.id.rv);

        mManager = new LinearLayoutManager(this);
        mRV.setLayoutManager(mManager);

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);

        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        // The IndexBar setters chain. The bar gets the hint view that shows the pressed letter,
        // and the list's layout manager.
        mIndexBar.setIsLite(true).setmPressedShowTextView(mTvSideBarHint).setmLayoutManager(mManager);

        mErrorLayout = (RelativeLayout) findViewById(R.id.phone_overseas_register_error_layout);
        PsdkScreenTopBar topBar = (PsdkScreenTopBar) findViewById(R.id.phoneTitleLayout);
        topBar.getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        mNotNetWorkLayout = (RelativeLayout) findViewById(R.id.phone_overseas_register_not_network_layout);
        // The activity itself handles this click, and onClick retries loadData for this view id.
        mErrorLayout.setOnClickListener(this);
        mItems = new ArrayList<>();
        mCustomRegion = new ArrayList<>();
        mSections = new TreeSet<>();
        adapter = new AreaCodeAdapter(this);

        characterParser = CharacterParser.getInstance();
    }

    //初始化本地预设的 Region
    private void initLocalData() {
        // Precondition: names must not have more entries than REGION_CODE and LETTERS (10 each),
        // or the indexing below throws.
        String[] names;
        names = getResources().getStringArray(R.array.psdk_phone_register_region_name);
        for (int i = 0; i < names.length; i++) {
            Region region = new Region(names[i], REGION_CODE[i], LETTERS[i].toUpperCase(Locale.getDefault()));
            if (!PsdkUtils.isEmpty(region.regionLetters)) {
                // The section is the first letter of the uppercased letters, so "AOMEN" gives "A".
                // The TreeSet drops duplicate letters and keeps them sorted.
                String sectionStr = region.regionLetters.substring(0, 1);
                mSections.add(sectionStr);
            }
            mCustomRegion.add(region);
        }
    }

    //初始化网络获取的 Region
    private void initNetData() {
        mRV.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mNotNetWorkLayout.setVisibility(View.GONE);

        for (Region region : mOtherRegions) {
            // getSelling must return a non-empty string, because substring(0, 1) below throws on
            // an empty one.
            region.regionLetters = characterParser.getSelling(region.regionName).toUpperCase(Locale.getDefault());
            String sectionStr = region.regionLetters.substring(0, 1);
            mSections.add(sectionStr);
        }

        dismissLoadingBar();
        // warpData runs after the sections are collected, so when it clears mSections the network
        // letters are dropped as well.
        warpData();

        // Presets come first, in array order and unsorted, followed by the network regions sorted
        // below.
        mItems.addAll(mCustomRegion);
        //排序 A,B,C,D-Z
        Collections.sort(mOtherRegions, new Comparator<Region>() {
            @Override
            public int compare(Region o1, Region o2) {
                // Compares in plain String order on the uppercased letters. Regions with equal
                // letters keep the server's order, since Collections.sort is stable.
                return o1.regionLetters.compareTo(o2.regionLetters);
            }
        });
        mItems.addAll(mOtherRegions);

        // The decoration and the index bar both receive mItems and mCustomRegion, so both treat
        // the presets as the leading block.
        mDecoration = new SuspensionDecoration(this, mItems, mCustomRegion, R.drawable.psdk_divide);
        mRV.addItemDecoration(mDecoration);

        mRV.setAdapter(adapter);
        adapter.setmData(mItems);

        // The sections are passed as a sorted list copied from the TreeSet.
        mIndexBar.setmSourceDatas(mItems, mCustomRegion, new ArrayList<>(mSections));
        mIndexBar.invalidate();
    }

    //从 mOtherRegions 中去掉区号 86；若剩余数据少于16条，清空 mCustomRegion 和 mSections，只保留区号 86
    private void warpData() {
        // Finds the first region with code "86". With 20 network regions including it, 19 remain
        // and the ten presets stay. With 12 including it, 11 remain, which is below 16, so the
        // presets and sections are cleared and the network 86 region alone leads the list.
        Region region = null;
        Iterator<Region> iterator = mOtherRegions.iterator();
        while (iterator.hasNext()) {
            Region r = iterator.next();
            if ("86".equals(r.regionCode)) {
                region = r;
                break;
            }
        }
        mOtherRegions.remove(region);
        if (mOtherRegions.size() < 16) {
            mCustomRegion.clear();
            mSections.clear();
            // If no 86 region was found, the presets are still cleared, and the list holds only
            // network regions.
            if (region != null) {
                mCustomRegion.add(region);
            }
        }
    }

    //获取区号数据出错
    private void showGetDataError() {
        // Hides the loading bar and shows the error layout in place of both the list and the
        // no-network layout.
        dismissLoadingBar();
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mRV != null) {
            mRV.setVisibility(View.GONE);
        }
        if (mNotNetWorkLayout != null) {
            mNotNetWorkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.phone_overseas_register_error_layout) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the style from the intent again, so onLiteDestroy runs exactly when onLiteCreate
        // ran in onCreate.
        int style = PsdkUtils.getIntExtra(getIntent(), KEY_STYLE, 0);
        if (style == STYLE_LITE) {
            onLiteDestroy();
        }
    }

    private void onLiteCreate() {
        Passport.client().listener().onActivityCreate(this);
    }

    private void onLiteDestroy() {
        Passport.client().listener().onActivityDestroy(this);
    }

    @Override
    public void finish() {
        // Every finish, including the back arrow and a pick in the adapter, goes through the base
        // class's two-argument finish with 0, 0.
        super.finish(0, 0);
    }
}
