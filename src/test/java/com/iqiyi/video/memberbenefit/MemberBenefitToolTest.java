/*
 * Checks VipRateChecker and MemberBenefitTool.generateDownloadBenefit against a fake passport
 * module. user() registers it with ModuleManager, and it answers only the login state and the
 * member-types string. Each test sets the user and builds a DownloadSource with fixed dl and
 * dlCtrl values but varying level, per-user JSON and ut. It then checks the flags and hint ids of
 * the result. tearDown unregisters the module, so no user carries over to the next test.
 */
package com.iqiyi.video.memberbenefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.video.memberbenefit.videosource.DownloadSource;
import com.iqiyi.videoview.util.VipRateChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * The VIP-rate and download benefits, computed from the user the passport module reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberBenefitToolTest {

    private void user(final boolean login, final String vipTypes) {
        // Registered under "passport"; a later call in the same test registers a new instance
        // under the same name.
        ModuleManager.getInstance().registerModule("passport", new BaseCommunication<PassportExBean>() {
            @Override
            public String getModuleName() {
                return "passport";
            }

            @Override
            @SuppressWarnings("unchecked")
            public <V> V getDataFromModule(PassportExBean bean) {
                // Only the low 22 bits of the action pick the answer: 100 yields the login flag,
                // 258 the comma-separated member types, and anything else null.
                int action = bean.getAction() & 0x3fffff;
                return (V) (action == 100 ? (Object) login : action == 258 ? vipTypes : null);
            }
        });
    }

    @After
    public void tearDown() {
        ModuleManager.getInstance().unregisterModule("passport");
    }

    private static DownloadSource download(int dlLevel, String dlUser, String ut) {
        // dl 0 and dlCtrl 1 are fixed for every source here; the tests vary only the other three
        // values.
        return new DownloadSource.Builder().dl(0).dlCtrl(1).dlLevel(dlLevel).dlUser(dlUser).ut(ut).build();
    }

    @Test
    public void vipRateFollowsLoginStatusAndMemberTypes() {
        user(false, "");
        assertFalse("ctype 1 needs a login", VipRateChecker.canUseVipRate(1, 0, null, null));
        assertTrue(VipRateChecker.canUseVipRate(0, 0, null, null));
        assertFalse(VipRateChecker.canUseVipRate(0, 1, null, null));

        user(true, "1");
        assertTrue(VipRateChecker.canUseVipRate(1, 1, null, null));
        // the member types differ from ut, so vut decides
        assertTrue(VipRateChecker.canUseVipRate(0, 1, new int[]{4}, new int[]{1}));
        assertFalse(VipRateChecker.canUseVipRate(0, 0, new int[]{4}, new int[]{4, 13}));
    }

    @Test
    public void vipRateDownloadDependsOnMemberTypeAndLevel() {
        // With member type "1", level 1 allows the VIP-rate download but level 120 does not.
        user(true, "1");
        assertTrue(MemberBenefitTool.generateDownloadBenefit(download(1, "{}", "")).canDownloadVipRate);
        assertFalse(MemberBenefitTool.generateDownloadBenefit(download(120, "{}", "")).canDownloadVipRate);
        // With types "3,14", level 120 is allowed while level 100 is not.
        user(true, "3,14");
        assertTrue(MemberBenefitTool.generateDownloadBenefit(download(120, "{}", "")).canDownloadVipRate);
        assertFalse(MemberBenefitTool.generateDownloadBenefit(download(100, "{}", "")).canDownloadVipRate);
    }

    @Test
    public void downloadDeniedByUserKeyGivesItsHint() {
        // logged out now, while the video's data was made for a VIP user (ut "1")
        user(false, "");
        DownloadBenefit benefit = MemberBenefitTool.generateDownloadBenefit(
                download(1, "{\"0\":\"{\\\"type\\\":2,\\\"msg\\\":7}\"}", "1"));
        assertFalse(benefit.canDownload);
        assertEquals(2, benefit.cantDownloadType);
        assertEquals(7, benefit.cantDownloadMsgId);
        // With only key "1" present, the same logged-out user may download.
        assertTrue(MemberBenefitTool.generateDownloadBenefit(download(1, "{\"1\":\"{}\"}", "1")).canDownload);
    }
}
