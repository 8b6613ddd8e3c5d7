package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.MD5Util;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My page's phone sign-in and registration, and the account screens its header opens. */
@RunWith(RobolectricTestRunner.class)
public class ForumAccountTest {
    private ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        org.androidannotations.api.BackgroundExecutor.setExecutor(java.util.concurrent.Executors.newScheduledThreadPool(64));
        server = new ContentServer();
        RpcRoot.set(server.start(0));
        AccountUtil_.getInstance_(context).saveAccountData(null);
    }

    @After
    public void stopServer() {
        org.androidannotations.api.BackgroundExecutor.setExecutor(org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR);
        RpcRoot.set(null);
        server.stop();
    }

    ActivityController<MGMainActivity_> openMyPage() {
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 5);
        return Robolectric.buildActivity(MGMainActivity_.class, intent).setup();
    }

    /** Opens the screen the click started, as the system would. */
    static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void type(Activity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) activity.findViewById(R.id.passwordEdit)).setText(password);
    }

    @Test
    public void phoneRegistrationMakesAnAccountAndRefusesATakenNumber() throws Exception {
        MGMainActivity_ main = openMyPage().get();
        final MYAccountReginActivity_ regin = follow(main, R.id.phoneRegin, MYAccountReginActivity_.class);
        type(regin, "13800000001", "secret");
        regin.findViewById(R.id.reginButton).performClick();
        ForumScreensTest.waitFor(regin::isFinishing);
        JsonObject account = server.data().find("accounts", "account", "13800000001");
        assertEquals(MD5Util.stringToMD5("secret"), account.get("password").getAsString());

        final MYAccountReginActivity_ again = follow(main, R.id.phoneRegin, MYAccountReginActivity_.class);
        type(again, "13800000001", "other");
        again.findViewById(R.id.reginButton).performClick();
        ForumScreensTest.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void phoneSignInRefusesAWrongPasswordAndSignsMyPageIn() throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("uid", 3);
        account.addProperty("account", "13800000002");
        account.addProperty("nickname", "Phone User");
        account.addProperty("password", MD5Util.stringToMD5("secret"));
        account.addProperty("token", "token-3");
        server.data().add("accounts", account);
        ActivityController<MGMainActivity_> controller = openMyPage();
        final MGMainActivity_ main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adMainLayout).getVisibility());

        final MyAccountLoginActivity_ login = follow(main, R.id.login, MyAccountLoginActivity_.class);
        type(login, "13800000002", "wrong");
        login.findViewById(R.id.loginButton).performClick();
        ForumScreensTest.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, "13800000002", "secret");
        login.findViewById(R.id.loginButton).performClick();
        ForumScreensTest.waitFor(login::isFinishing);
        assertEquals("token-3", AccountUtil_.getInstance_(context).getAccountData().getToken());
        controller.pause().resume();
        ForumScreensTest.waitFor(() -> "13800000002".equals(((TextView) main.findViewById(R.id.accountName)).getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.adMainLayout).getVisibility());
    }
}
