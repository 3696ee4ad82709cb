/*
 * Runs account tasks end to end through the launched app, against a local account server and a
 * pingback collector. Each test feeds StartApp.steps a comma-separated script of view ids, texts
 * and field entries, then checks the login state, the text on screen or the stored user. The
 * script constants build on one another: REGISTER signs a new phone in with its SMS code, SKIP
 * leaves the profile steps at once, and CENTRE opens the account centre. Setup sets the start.real
 * and host properties before each test, and teardown signs out and clears both, so no test
 * inherits another's user or hosts.
 */
package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.login.UserCacheImpl;
import com.velreren.android.ticket.mecomponent.MeScreensTest;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.SettingsPresenter;
import com.velreren.android.ticket.mecomponent.ui.SettingsActivity;
import com.velreren.android.ticket.start.StartApp;

import loopback.AccountServer;
import loopback.Collector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.android.video.ui.account.dialog.LoadingProgressDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.inspection.PhoneSafetyInspectionUI;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.mdevice.OnlineOrTrustDeveiceAdapter;
import org.velreren.net.toolbox.HostSetting;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs as a user takes them from the app's start, with the steps of the README's start
 * command (StartApp.steps), against the account server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Every registration and login script uses this phone number, and the wrong-password test
     * types it again.
     */
    private static final String PHONE = "13800001234";
    /** the launcher's first run (no location: "not now"), then the me tab's login registers the phone with the code it was sent */
    private static final String REGISTER = "user_privacy_agree_btn,city_left,暂不,activity_main_my_linear,me_fragment_main_tv_user,"
            + "et_phone=" + PHONE + ",tv_submit,confirm_btn,enter_pwd_block1={sms}";
    /** the profile steps left at once */
    private static final String SKIP = ",Skip,OK";
    /** the account centre, opened by the account screen's own entry */
    private static final String CENTRE = ",@org.velreren.android.video.ui.account.PhoneAccountActivity;reg_key={\"biz_params\":{\"biz_sub_id\":\"408\"}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private AccountServer server;
    private Collector collector;

    @Before
    public void setUp() throws Exception {
        System.setProperty("start.real", "1000"); // the stand-ins answer on loopback at once
        server = new AccountServer();
        collector = Collector.start(); // the sign-in pingbacks
        System.setProperty(HostSetting.PROPERTY, server.hostsSetting() + ",msg.qy.net=" + collector.url().substring("http://".length()));
    }

    @After
    public void tearDown() throws Exception {
        // Signing out first keeps a logged-in user from carrying over into the next test, since
        // the passport state outlives a single test.
        MeScreensTest.signOut();
        System.clearProperty("start.real");
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
        collector.stop();
    }

    /**
     * Opens the app from its launcher intent and plays the script, returning whichever activity is
     * on screen at the end. Later steps can then continue from that activity.
     */
    private Activity run(String steps) throws Exception {
        return StartApp.steps(StartApp.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), steps);
    }

    /**
     * Reads the text of a view found by id on the given screen; the view must be a TextView, or
     * the cast fails.
     */
    private static String shown(Activity screen, int id) {
        return ((TextView) StartApp.find(screen, id)).getText().toString();
    }

    @Test
    public void registeringGoesThroughTheProfileSteps() throws Exception {
        // After REGISTER the profile steps are filled in: the avatar from the popup's first
        // choice, a nickname, rl_girl and a birthday. The test expects gender "0" and the birthday
        // stored as convertDateToTimestamp("1990-05-20").
        Activity end = run(REGISTER + ",iv_avatar,avatar_popup_menu_choice_one,et_nickname=Moviegoer,tv_save,rl_girl,datePicker=1990-05-20,tv_save");
        assertTrue(end instanceof TicketMainActivity);
        assertTrue(PassportUtil.getUserIcon().endsWith(".jpg"));
        assertEquals("Moviegoer", PassportUtil.getUserName());
        assertEquals("0", Passport.getCurrentUser().getLoginResponse().gender);
        assertEquals(String.valueOf(EditInfoUtils.convertDateToTimestamp("1990-05-20")), Passport.getCurrentUser().getLoginResponse().birthday);
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        String wrong = ",enter_pwd_block1=000000";
        // Runs the same script with 000000 in place of the real code. The run ends on the code
        // screen, so the real code is then entered from there.
        Activity end = run(REGISTER.replace(",enter_pwd_block1={sms}", wrong));
        assertFalse(Passport.isLogin());
        assertEquals("the SMS code is wrong", StartApp.toast());
        StartApp.steps(end, "enter_pwd_block1={sms}");
        assertTrue(Passport.isLogin());
    }

    @Test
    public void theProfilePageShowsTheSavedNicknameGenderAndBirthday() throws Exception {
        // The nickname, gender and birthday are set from the me tab. The profile page is then
        // opened again, so the fields show what was saved rather than what was typed.
        Activity page = run(REGISTER + SKIP + ",me_fragment_main_tv_user,et_nickname=Moviefan,sex_layout,boy,tv_sexy_ok,"
                + "birth_layout,datePicker=1988-02-03,tv_sexy_ok,Save,me_fragment_main_tv_user");
        assertEquals("Moviefan", shown(page, R.id.et_nickname));
        assertEquals(app.getString(R.string.psdk_edit_info_male), shown(page, R.id.tv_sex));
        assertEquals("1988-02-03", shown(page, R.id.tv_birth));
    }

    @Test
    public void aPasswordSetInTheAccountCentreSignsInAndAWrongOneIsRefused() throws Exception {
        // Sets the password abcd1234 in the account centre after an SMS check, logs out, then
        // tries a password login with wrongpass1. The login screen stays open, so the retry below
        // only replaces the password.
        Activity login = run(REGISTER + SKIP + CENTRE + ",ll_user_pwd,tv_inspect_btn1,enter_pwd_block1={sms},et_passwd=abcd1234,"
                + "et_passwd2=abcd1234,tv_submit,phone_my_setting_exit_login,tv_right,me_fragment_main_tv_user,Password login,"
                + "et_phone=" + PHONE + ",et_pwd=wrongpass1,tv_login");
        assertFalse(Passport.isLogin());
        assertEquals("the account or password is wrong", StartApp.toast());
        StartApp.steps(login, "et_pwd=abcd1234,tv_login");
        assertTrue(Passport.isLogin());
    }

    @Test
    public void aPickedAreaCodeShowsOnTheLoginPage() throws Exception {
        // No registration is done here: the area-code chooser is opened from the login page and
        // Germany is picked.
        Activity login = run("user_privacy_agree_btn,city_left,暂不,activity_main_my_linear,me_fragment_main_tv_user,phone_my_account_region_choice,Germany");
        assertEquals("Germany", shown(login, R.id.phone_my_account_region_choice));
    }

    @Test
    public void theOnlineAndTheTrustedDevicesShow() throws Exception {
        // The protection page first lists online devices, and after login protection is switched
        // on it lists trusted devices. The main device row keeps the primary-device text in both
        // lists.
        Activity page = run(REGISTER + SKIP + CENTRE + ",ll_user_protect");
        assertEquals(app.getString(R.string.psdk_phone_my_account_user_onlinedevice), shown(page, R.id.tv_online_device));
        assertEquals(app.getString(R.string.psdk_account_primarydevice_benji), shown(page, R.id.tv_offline));
        StartApp.steps(page, "psdk_to_login_protect,tv_login_protct");
        assertEquals(app.getString(R.string.psdk_granted_device), shown(page, R.id.tv_online_device));
        assertEquals(app.getString(R.string.psdk_account_primarydevice_benji), shown(page, R.id.tv_offline));
    }

    @Test
    public void theDevicePageOpenedAgainFromItsCacheLeavesNoSpinner() throws Exception {
        String trusted = CENTRE.replace("408", "134"); // the trusted-device page, refreshed as it opens
        // Opens the trusted-device page, goes back and opens it again, so the second open starts
        // from cached data. The latest dialog must not be a loading spinner that is still showing.
        run(REGISTER + SKIP + trusted + ",back" + trusted);
        Dialog last = ShadowDialog.getLatestDialog();
        assertFalse(last instanceof LoadingProgressDialog && last.isShowing());
    }

    @Test
    public void theMainDeviceRowReusedFromAnotherRowOffersNoAction() throws Exception {
        // The account screen is opened straight from its intent, without login, only to give the
        // adapter a context.
        Activity page = StartApp.open(new Intent(app, PhoneAccountActivity.class));
        OnlineDeviceInfo.Device main = new OnlineDeviceInfo.Device(), other = new OnlineDeviceInfo.Device();
        // Both devices get the same picType, so only their position tells them apart.
        main.picType = other.picType = "2";
        for (int mode : new int[]{OnlineOrTrustDeveiceAdapter.MODE_ONLINE_DEVICE, OnlineOrTrustDeveiceAdapter.MODE_TRUST_DEVCE}) {
            OnlineOrTrustDeveiceAdapter adapter = new OnlineOrTrustDeveiceAdapter(page, mode, "", null);
            adapter.setData(Arrays.asList(main, other));
            OnlineOrTrustDeveiceAdapter.DeviceHolder row = adapter.onCreateViewHolder(new FrameLayout(page), 0);
            // Binding row 1 and then row 0 into one holder reproduces recycling. The offline label
            // must not keep a click listener left from the earlier binding, in either mode.
            adapter.onBindViewHolder(row, 1);
            adapter.onBindViewHolder(row, 0); // the list scrolled: the other device's row shows the main one
            assertFalse(row.tv_offline.hasOnClickListeners());
        }
    }

    @Test
    public void aRefusedPasswordChangeShowsTheForbiddenNotice() throws Exception {
        // as ModifyPwdApplyUI opens it when the server refuses a change in the check flow (P00159)
        Activity page = StartApp.open(new Intent(app, PhoneAccountActivity.class));
        PhoneSafetyInspectionUI.startForbidden((PhoneAccountActivity) page);
        // The script step ~1 runs on the page before the notice is read. The notice must show the
        // level-3 password text.
        assertEquals(app.getString(R.string.psdk_inspect_pwd_level3), shown(StartApp.steps(page, "~1"), R.id.tv_inspect));
    }

    @Test
    public void theHalfScreenSmsLoginSignsIn() throws Exception {
        // The half-screen login opens with actionid 10, and its script accepts the agreement
        // before the code is entered.
        Activity lite = StartApp.open(new Intent(app, LiteAccountActivity.class).putExtra("actionid", 10));
        StartApp.steps(lite, "et_phone=" + PHONE + ",rl_btl,Agree,enter_pwd_block1={sms}");
        assertTrue(Passport.isLogin());
    }

    @Test
    public void loggingOutFromTheSettings() throws Exception {
        run(REGISTER + SKIP);
        Activity settings = StartApp.open(new Intent(app, SettingsActivity.class));
        // the settings row, as SettingsPresenter compares its id
        View row = new View(settings);
        row.setId(ResourceIds.IdIds.settings_activity_layout_logout);
        // The presenter gets a bare View carrying the logout row's id instead of a real tap on the
        // screen. The next step then confirms the dialog that opens.
        new SettingsPresenter(settings).onClick(row);
        StartApp.steps(settings, "dialog_single_confirm");
        assertFalse(Passport.isLogin());
    }

    @Test
    public void closingTheAccount() throws Exception {
        // From the account manager the script goes through cancel, confirm, agree, the SMS code
        // and the final logout button. The page then shows an app id starting with the text
        // formatted for C.
        Activity page = run(REGISTER + SKIP + ",@com.velreren.android.ticket.mecomponent.ui.AccountManagerActivity,account_cancel,"
                + "tv_confirm_logout,Agree,enter_pwd_block1={sms},~60,psdk_logout_2_btn");
        assertFalse(Passport.isLogin());
        assertTrue(shown(page, R.id.psdk_logout_appid).startsWith(app.getString(R.string.psdk_logout_appid_num, "C")));
        MeScreensTest.awaitStored(); // the next start reads the stored user: logged out
        // A fresh UserCacheImpl reads the stored user from scratch, which shows the signed-out
        // state was saved and not just held in memory.
        assertNotEquals(UserInfo.USER_STATUS.LOGIN, new UserCacheImpl(app).load().getUserStatus());
    }
}
