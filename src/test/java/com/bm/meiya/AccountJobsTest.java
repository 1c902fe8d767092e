package com.bm.meiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.activity.AgreementActivity;
import com.bm.meiya.activity.ChangeServerActivity;
import com.bm.meiya.activity.ForgetPassActivity;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.LoginActivity;
import com.bm.meiya.activity.QuickLoginActivity;
import com.bm.meiya.activity.RegisterActivity;
import com.bm.meiya.activity.ResetPassActivity;
import com.bm.meiya.activity.mine.AgreeBackActivity;
import com.bm.meiya.activity.mine.ChangeBindMobileActivity;
import com.bm.meiya.activity.mine.ModifyPasswordActivity;
import com.bm.meiya.activity.mine.PersonnelSetActivity;
import com.bm.meiya.activity.mine.setPasswordActivity;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends ServerTestBase {

    @Test
    public void registerWithCodeAgreementAndReferrer() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, null);
        reg.findViewById(R.id.tv_register_zcxy).performClick();
        AgreementActivity page = start(AgreementActivity.class, next(reg));
        WebView web = page.findViewById(R.id.wv_agreement);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/api/help/page?id=1"));

        type(reg, R.id.et_register_phone, "13900000001");
        type(reg, R.id.et_register_auth, sms(reg, R.id.btn_register_getauth, "reg", "13900000001"));
        type(reg, R.id.et_register_pass, "abc123");
        type(reg, R.id.et_register_passagain, "abc123");
        type(reg, R.id.et_tutor, "13800000001");
        assertTrue(((CheckBox) reg.findViewById(R.id.cb_register_zcxy)).isChecked());
        reg.findViewById(R.id.btn_register_register).performClick();
        waitFor(reg::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(reg).getComponent().getClassName());
        logIn("13900000001", "abc123");
        assertEquals("美呀0001", UserInfo.getInstance().getNick());
    }

    @Test
    public void logInSavesTheUserAndRefusesAWrongPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals("手机号不能为空", text(login, R.id.tv_login_hint));
        refused("13800000001", "654321", "密码错误");
        logIn("13800000001", "123456");
        assertEquals("小美", JSON.parseObject(Utils.getSharePreBykey("user_info")).getString("nick"));
        assertEquals("1", UserInfo.getInstance().isLogin());
        assertEquals("小美", UserInfo.getInstance().getNick());
    }

    @Test
    public void quickLoginGivesANewPhoneAnAccountWithoutPassword() throws Exception {
        HomeMainActivity home = start(HomeMainActivity.class, null);
        home.findViewById(R.id.ll_main_center).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_personal_center_unlogin_login).performClick();
        QuickLoginActivity quick = start(QuickLoginActivity.class, next(home));
        type(quick, R.id.et_quick_login_enter_phone_number, "13900000002");
        type(quick, R.id.et_quick_login_enter_authcode, sms(quick, R.id.btn_quick_login_get_authcode, "quick", "13900000002"));
        quick.findViewById(R.id.btn_quick_login_validate_and_login).performClick();
        waitFor(quick::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.getBooleanBykey("isPasswordSetted"));
        waitFor(() -> home.findViewById(R.id.tv_mine_username) != null && "美呀0002".equals(text(home, R.id.tv_mine_username)));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        newUser("13900000003", "123456");
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_forget).performClick();
        ForgetPassActivity forget = start(ForgetPassActivity.class, next(login));
        type(forget, R.id.et_forgetpass_phone, "13900000003");
        type(forget, R.id.et_forgetpass_auth, sms(forget, R.id.btn_forgetpass_getauth, "recall", "13900000003"));
        forget.findViewById(R.id.btn_forgetpass_next).performClick();
        ResetPassActivity reset = start(ResetPassActivity.class, next(forget));
        type(reset, R.id.et_resetpass_newpass, "new123");
        type(reset, R.id.et_resetpass_passagain, "new123");
        reset.findViewById(R.id.btn_resetpass_finish).performClick();
        waitFor(reset::isFinishing);
        refused("13900000003", "123456", "密码错误");
        logIn("13900000003", "new123");
    }

    @Test
    public void setAndChangeThePassword() throws Exception {
        newUser("13900000004", null);
        start(HomeMainActivity.class, null);
        PersonnelSetActivity set = start(PersonnelSetActivity.class, null);
        assertEquals(View.GONE, set.findViewById(R.id.icv_set_change_password).getVisibility());
        set.findViewById(R.id.icv_set_set_password).performClick();
        setPasswordActivity first = start(setPasswordActivity.class, next(set));
        type(first, R.id.et_set_password_enter_password, "abc123");
        type(first, R.id.et_set_password_enter_password_again, "abc123");
        first.findViewById(R.id.btn_set_password_confirm).performClick();
        waitFor(first::isFinishing);
        assertTrue(Utils.getBooleanBykey("isPasswordSetted"));

        PersonnelSetActivity again = start(PersonnelSetActivity.class, null);
        again.findViewById(R.id.icv_set_change_password).performClick();
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, next(again));
        type(modify, R.id.et_modify_oldpassword, "abc123");
        type(modify, R.id.et_modify_newpassword, "xyz789");
        type(modify, R.id.et_modify_ensurepassword, "xyz789");
        modify.findViewById(R.id.btn_modify_finish).performClick();
        waitFor(modify::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(modify).getComponent().getClassName());
        assertEquals("0", UserInfo.getInstance().isLogin());
        logIn("13900000004", "xyz789");
    }

    @Test
    public void changeTheBoundPhoneInSteps() throws Exception {
        newUser("13900000005", "123456");
        ChangeBindMobileActivity change = start(ChangeBindMobileActivity.class, null);
        assertEquals("当前绑定手机号:139****0005", text(change, R.id.tv_cur_mobile));
        type(change, R.id.et_changebindmobile_inputauthcode, sms(change, R.id.btn_bindmobile_get_authcode, "recall", "13900000005"));
        change.findViewById(R.id.btn_changebindmobile_next_step).performClick();
        type(change, R.id.et_changebindmobile_authcode, "13900000015");
        type(change, R.id.et_changebindmobile_inputauthcode, sms(change, R.id.btn_changebindmobile_get_authcode, "reg", "13900000015"));
        change.findViewById(R.id.btn_changebindmobile_next_step).performClick();
        View done = change.findViewById(R.id.ll_changebindmobile_modify_success);
        waitFor(() -> done.getVisibility() == View.VISIBLE);
        change.findViewById(R.id.btn_changebindmobile_next_step).performClick();
        assertTrue(change.isFinishing());
        assertEquals("13900000015", UserInfo.getInstance().getMobile());
        logIn("13900000015", "123456");
    }

    @Test
    public void settingsPushCachePagesFeedbackAndLogOut() throws Exception {
        newUser("13900000006", "123456");
        HomeMainActivity home = start(HomeMainActivity.class, null);
        home.findViewById(R.id.ll_main_center).performClick();
        PersonnelSetActivity set = start(PersonnelSetActivity.class, null);
        set.findViewById(R.id.cb_set_switch).performClick();
        assertFalse(MyApplication.sp.getBoolean("message", true));
        set.findViewById(R.id.icv_set_clearcache).performClick();
        waitFor(() -> "数据清除完毕！".equals(ShadowToast.getTextOfLatestToast()));
        int[] rows = {R.id.icv_set_xieyi, R.id.icv_set_helpinfo, R.id.icv_set_aboutus};
        String[] titles = {"美呀协议", "帮助信息", "关于我们"};
        for (int i = 0; i < 3; i++) {
            set.findViewById(rows[i]).performClick();
            Intent page = next(set);
            assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
        }
        set.findViewById(R.id.icv_set_suggest).performClick();
        AgreeBackActivity back = start(AgreeBackActivity.class, next(set));
        type(back, R.id.et_agreeback_content, "希望多些门店");
        type(back, R.id.et_agreeback_mobile, "13900000006");
        back.findViewById(R.id.btn_agreeback_commit).performClick();
        waitFor(back::isFinishing);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.btn_set_exitlogin).performClick();
        assertTrue(set.isFinishing());
        assertEquals("0", UserInfo.getInstance().isLogin());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.ll_personal_center_unlogin_login).isShown());
    }

    @Test
    public void anExpiredLoginStartsLoggedOut() throws Exception {
        logIn("13800000007", "123456");
        Utils.saveSharePre("user_login_time", Utils.getCurMillDate() - 31L * 24 * 3600 * 1000);
        HomeMainActivity home = start(HomeMainActivity.class, null);
        home.findViewById(R.id.ll_main_center).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0", UserInfo.getInstance().isLogin());
        assertTrue(home.findViewById(R.id.ll_personal_center_unlogin_login).isShown());
    }

    @Test
    public void switchTheServerFromTheLoginScreen() throws Exception {
        String own = Urls.getInstanceUrls().BASE_URL;
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_server).performClick();
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        ChangeServerActivity pick = start(ChangeServerActivity.class, open);
        ListView list = pick.findViewById(R.id.lv_select_server);
        list.performItemClick(null, 2, 2);
        assertEquals("http://www.app-server.example:8080/api/login", Urls.getInstanceUrls().get_login);

        ChangeServerActivity typed = start(ChangeServerActivity.class, open);
        type(typed, R.id.et_enter_server_address, " " + own + " ");
        typed.findViewById(R.id.btn_server_confirm).performClick();
        assertTrue(typed.isFinishing());
        shadowOf(login).receiveResult(open, shadowOf(typed).getResultCode(), shadowOf(typed).getResultIntent());
        assertEquals(own + "/api/personal/index", Urls.getInstanceUrls().GET_PERSONAL_INFO);
        logIn("13800000001", "123456");
    }

    @Test
    public void accountRulesRefuseWithTheServersMessage() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, null);
        reg.findViewById(R.id.cb_register_zcxy).performClick();
        reg.findViewById(R.id.btn_register_register).performClick();
        assertEquals("请先遵守相关协议", text(reg, R.id.tv_register_hint));
        type(reg, R.id.et_register_phone, "13800000002");
        reg.findViewById(R.id.btn_register_getauth).performClick();
        waitFor(() -> "该手机号已注册".equals(text(reg, R.id.tv_register_hint)));
        type(reg, R.id.et_register_phone, "13900000008");
        type(reg, R.id.et_register_auth, sms(reg, R.id.btn_register_getauth, "reg", "13900000008"));
        type(reg, R.id.et_register_phone, "13900000009");
        type(reg, R.id.et_register_pass, "abc123");
        type(reg, R.id.et_register_passagain, "abc123");
        reg.findViewById(R.id.cb_register_zcxy).performClick();
        reg.findViewById(R.id.btn_register_register).performClick();
        waitFor(() -> "请先获取验证码".equals(text(reg, R.id.tv_register_hint)));

        ForgetPassActivity forget = start(ForgetPassActivity.class, null);
        type(forget, R.id.et_forgetpass_phone, "13900000099");
        forget.findViewById(R.id.btn_forgetpass_getauth).performClick();
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.et_forgetpass_phone, "13800000001");
        sms(forget, R.id.btn_forgetpass_getauth, "recall", "13800000001");
        type(forget, R.id.et_forgetpass_auth, "000000");
        forget.findViewById(R.id.btn_forgetpass_next).performClick();
        ResetPassActivity reset = start(ResetPassActivity.class, next(forget));
        type(reset, R.id.et_resetpass_newpass, "new123");
        type(reset, R.id.et_resetpass_passagain, "new123");
        reset.findViewById(R.id.btn_resetpass_finish).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        refused("13800000008", "123456", "该账号未设置密码，请使用快捷登录");

        newUser("13900000007", "123456");
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, null);
        type(modify, R.id.et_modify_oldpassword, "111111");
        type(modify, R.id.et_modify_newpassword, "xyz789");
        type(modify, R.id.et_modify_ensurepassword, "xyz789");
        modify.findViewById(R.id.btn_modify_finish).performClick();
        waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code and returns what the server sent to the phone. */
    private static String sms(Activity a, int button, String purpose, String phone) throws Exception {
        View b = a.findViewById(button);
        b.performClick();
        waitFor(() -> !b.isEnabled());
        return server.sms(purpose, phone);
    }

    private static void refused(String phone, String password, String msg) throws Exception {
        ShadowToast.reset();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pass, password);
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    /** A new account on the server, saved as logged in the way the login screens save it; null password: quick login. */
    static void newUser(String phone, String password) throws Exception {
        String kind = password == null ? "quick" : "reg";
        post("/api/login/" + kind + "Code", "mobile", phone);
        String reply = password == null ? post("/api/login/quickLogin", "mobile", phone, "authcode", server.sms(kind, phone))
                : post("/api/login/reg", "mobile", phone, "password", password, "authcode", server.sms(kind, phone));
        Utils.saveSharePre("user_info", JSON.parseObject(reply).getString("data"));
        Utils.saveSharePre("user_login_state", "1");
        UserInfo.getInstance().refreshUserInfo();
    }
}
