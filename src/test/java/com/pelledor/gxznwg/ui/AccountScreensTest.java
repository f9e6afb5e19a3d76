/*
 * Drives the login, register, change-password and quick-login activities through Robolectric
 * against StubBackend's account store. It asserts the toasts, the result codes and what ends up in
 * BaseSharedPreferences. The static helpers find views by their visible text, fill EditTexts by id
 * and poll for a toast. Toasts that depend on a server reply arrive asynchronously and are waited
 * for, while local validation toasts are asserted right after the click. tearDown clears the
 * WeChat and QQ test identities, so each test starts with none set.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.userdetail.UserHolder;
import com.pelledor.gxznwg.component.xtqapi.User;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login (name and password, third party), register, change password: against the stub server's accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The same BaseSharedPreferences instance the screens use, so whatever a screen stores can be
     * read back here.
     */
    private BaseSharedPreferences prefs;

    @Before
    public void setUp() {
        StubBackend.start();
        prefs = BaseSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Passing null for every field removes the identity a test may have set, so it cannot
        // carry over into the next test.
        ShareSDK.setTestIdentity(Wechat.NAME, null, null, null, null);
        ShareSDK.setTestIdentity(QQ.NAME, null, null, null, null);
    }

    /** The view under root showing exactly this text. */
    static View byText(View root, String text) {
        // Depth-first search in child order, matching the exact text with no trimming. When two
        // views show the same text, the one earlier in the tree wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        // Searching from the decor view covers the whole window, not only the content view.
        View view = byText(activity.getWindow().getDecorView(), text);
        // Throwing here means a changed button label stops the test at once, instead of leaving a
        // later wait to time out.
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void waitForToast(String text) {
        // Polls because toasts that follow a server reply are posted later. getTextOfLatestToast
        // is null until some toast has shown, and calling equals on the expected text handles
        // that.
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The login screen as the tabs open it. */
    private LoginActivity login(String name, String password) {
        // setup() runs create, start and resume, so the fields exist before they are typed into.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        type(activity, R.id.login_username, name);
        type(activity, R.id.login_password, password);
        click(activity, "登录");
        return activity;
    }

    @Test
    public void logInWithNameAndPassword() {
        prefs.setisLogin("0");
        LoginActivity activity = login("gxuser", "123456");
        // Finishing marks the end of a successful login, and 111 is the result code the caller
        // receives.
        Screens.waitFor(activity::isFinishing);
        assertEquals(111, shadowOf(activity).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // what the tabs and the other screens read
        assertEquals("1", prefs.getisLogin());
        User user = prefs.getUserInfo();
        assertEquals("gxuser", user.userName);
        assertEquals("1001", user.userId);
        // UserHolder.isLogin must also report true from the state this login stored.
        assertTrue(UserHolder.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loginIsRefusedWithTheServersMessage() {
        prefs.setisLogin("0");
        // With a wrong password the toast text comes from the server's reply. Nothing is stored,
        // so the flag stays "0" and the screen stays open.
        LoginActivity activity = login("gxuser", "654321");
        waitForToast("密码错误！");
        assertFalse(activity.isFinishing());
        assertEquals("0", prefs.getisLogin());
    }

    @Test
    public void registerThenLogInWithTheSameNameAndPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        // nanoTime modulo 100000 gives a suffix from 0 to 99999, so the name is unlikely to clash
        // with one already in the stub's account store.
        String name = "南宁用户" + System.nanoTime() % 100000;
        type(register, R.id.register_nick, name);
        type(register, R.id.register_pwd, "pass8888");
        type(register, R.id.register_pwdr, "pass8888");
        click(register, "注册");
        Screens.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginActivity activity = login(name, "pass8888");
        Screens.waitFor(activity::isFinishing);
        assertEquals(name, prefs.getUserInfo().userName);
        assertEquals("1", prefs.getisLogin());
    }

    @Test
    public void registerChecksThePasswordsAndTheServerRefusesATakenName() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        type(register, R.id.register_nick, "gxuser");
        // These checks run locally without a request, empty password first and then the mismatch,
        // which is why their toasts are asserted with no wait.
        click(register, "注册");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_pwd, "abc123");
        type(register, R.id.register_pwdr, "abc124");
        click(register, "注册");
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_pwdr, "abc123");
        click(register, "注册");
        // Only once both passwords match does a request go out. gxuser already exists on the stub,
        // so the refusal arrives later as a toast.
        waitForToast("该用户名已被注册");
        assertFalse(register.isFinishing());
    }

    @Test
    public void weChatLoginGoesThroughTheServersValidation() {
        prefs.setisLogin("0");
        // With an identity set, the WeChat button goes past the client check and on to the
        // server's validation.
        ShareSDK.setTestIdentity(Wechat.NAME, "oWx7e0Liujiang2020", "柳江渔夫", "http://203.0.113.10:8833/img/u1003.png", "男");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // a refusal with an empty body only says so
        StubBackend.whileServerAnswers("/grid/login/thirdValidate.action", r -> r.reply(500, "text/plain", new byte[0]), () -> {
            activity.findViewById(R.id.login_weixin).performClick();
            Screens.waitFor(() -> "登录失败，网络异常".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.login_weixin).performClick();
        Screens.waitFor(activity::isFinishing);
        assertEquals(111, shadowOf(activity).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // the server's account of that openid
        assertEquals("1003", prefs.getUserInfo().userId);
        assertEquals("柳江渔夫", prefs.getUserInfo().userName);
        assertEquals("1003", prefs.getWeiXinLoginInfo().getId());
        // This login path also sets the flag read by getIsLoginForUpGeTuiToken.
        assertTrue(prefs.getIsLoginForUpGeTuiToken());
    }

    @Test
    public void thirdPartyLoginWithoutTheClientOrItsConsent() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        activity.findViewById(R.id.login_weixin).performClick();
        // With no identity set, each third-party button stops at the client check with its own
        // toast and sends no request, so the screen stays open.
        assertEquals("微信未安装,请先安装微信", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.login_Wb).performClick();
        assertEquals("新浪微博客户端未安装,请安装", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        String name = "柳州用户" + System.nanoTime() % 100000;
        // Registers through User.register directly. It then polls the stub's "accounts" store
        // until the name appears, because register returns before the server has stored the
        // account.
        User.register(RuntimeEnvironment.getApplication(), name, "old111", null);
        Screens.waitFor(() -> String.valueOf(StubBackend.start().store.get("accounts")).contains(name));
        // login() runs once here, and the method reference is bound to the activity it returned.
        Screens.waitFor(login(name, "old111")::isFinishing);

        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        type(activity, R.id.pwd_old, "old111");
        type(activity, R.id.pwd_new, "new222");
        type(activity, R.id.pwd_check, "new222");
        click(activity, "确认修改");
        // A successful change finishes the screen, starts LoginActivity and leaves the stored
        // userId as the empty string.
        Screens.waitFor(activity::isFinishing);
        assertEquals("密码修改成功，请用新密码重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs.getUserInfo().userId);

        // The old password must now fail and the new one succeed, which shows the stub's account
        // changed and not only the app's state.
        login(name, "old111");
        waitForToast("密码错误！");
        Screens.waitFor(login(name, "new222")::isFinishing);
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() {
        // Saving a fresh User means no known account is logged in, so the last request below
        // reaches the server for an unknown user.
        prefs.saveUserInfo(new User());
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        type(activity, R.id.pwd_old, "123456");
        click(activity, "确认修改");
        // The local checks run in this order: any empty field, then new differing from confirm,
        // then new equal to old. Only when all of them pass is the server asked.
        assertEquals("请把信息补全！", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.pwd_new, "abc");
        type(activity, R.id.pwd_check, "abd");
        click(activity, "确认修改");
        assertEquals("新密码与确认密码不一致！", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.pwd_new, "123456");
        type(activity, R.id.pwd_check, "123456");
        click(activity, "确认修改");
        assertEquals("新密码与旧密码一致！", ShadowToast.getTextOfLatestToast());
        // not logged in: the server knows no such user
        type(activity, R.id.pwd_new, "abc");
        type(activity, R.id.pwd_check, "abc");
        click(activity, "确认修改");
        waitForToast("用户不存在！");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void olderQuickLoginScreenOpensRegister() {
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastLoginActivity.class).putExtra("Mode", 2)).setup().get();
        click(fast, "快速注册");
        Intent register = shadowOf(fast).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(2, register.getIntExtra("Mode", 0));
    }
}
