/*
 * Runs the account screens under Robolectric against a running server: tests build activities,
 * type into fields, tap views and then wait for the toast, broadcast or view change the reply
 * brings. Before each test the static login and the shared letter and work lists are reset, since
 * statics outlive a single activity. Small helpers do the repeated work: a tap that returns its
 * toast, filling in the known account, opening the fourth bottom tab and checking the My page
 * header. The SMS code for registration is read from the server's log file.
 */
package cc.belnonix.wulanchabuproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.main.activity.LogInActivity;
import cc.belnonix.wulanchabuproc.main.activity.LogUpActivity;
import cc.belnonix.wulanchabuproc.main.activity.MainActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyAddressActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyIdCardActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyLetterActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyPhoneActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyWorkActivity;
import cc.belnonix.wulanchabuproc.model.User;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Jobs 8 to 11: register, log in, the My page and the personal pages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The My page's five entries and the pages they open when logged in. */
    private static final int[] ENTRIES = {R.id.ll_my_idcard, R.id.ll_my_phone, R.id.ll_my_address, R.id.ll_my_letter, R.id.ll_my_work};
    /**
     * PAGES[i] is the page ENTRIES[i] opens, and the shown table in the personal-pages test
     * follows the same order, so all three must change together.
     */
    private static final Class<?>[] PAGES = {MyIdCardActivity.class, MyPhoneActivity.class, MyAddressActivity.class,
            MyLetterActivity.class, MyWorkActivity.class};

    /**
     * The application Robolectric created, kept to read its saved preferences and to run its
     * onCreate again.
     */
    private MyApplication app;

    @Before
    public void loggedOut() {
        // Clearing the static login makes every test start logged out; the two lists would
        // otherwise carry rows from an earlier test and spoil the count of applications checked at
        // the end.
        MyApplication.mUser = null;
        Constant.myLetters.clear();
        Constant.myWorks.clear();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void registerChecksTheSevenFieldsInOrderThenTheServerOpensTheLoginScreen() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // The register screen is built from the intent the login screen started, so it gets
        // whatever extras the app would pass.
        LogUpActivity logUp = Robolectric.buildActivity(LogUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        View codeButton = logUp.findViewById(R.id.buttonYzm);
        View register = logUp.findViewById(R.id.textview_register);
        // With the phone field empty the code button stops at its own check, whose wording differs
        // from the register button's phone message.
        assertEquals("请输入手机号", tap(codeButton));

        int[] fields = {R.id.editTextUserName, R.id.editTextPhone, R.id.editTextYzm, R.id.editTextKey,
                R.id.editTextKey2, R.id.editTextRealName, R.id.editTextIdCardNum};
        String[] values = {"lisi", "1390000000", "12345", "ls123456", "ls123456", "李四", "152601199202021234"};
        String[] messages = {"请输入用户名", "请输入手机号码", "请输入短信验证码", "请输入密码", "请输入确认密码",
                "请输入真实姓名", "请输入身份证号码"};
        // Each tap reports the first empty field, which is then filled, so the checks must come in
        // exactly this order. Example: at i 0 everything is empty and 请输入用户名 comes back; at i 2
        // name and phone are filled, so the SMS-code message comes. The phone value has only ten
        // digits, which the server rejects next.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(messages[i], tap(register));
            ((EditText) logUp.findViewById(fields[i])).setText(values[i]);
        }
        // The stand-in's status 0 answers show their message: a number of ten digits gets no code,
        // a code it never issued (it issues six digits) is refused, then differing passwords and a
        // taken name; status 1 opens the login screen.
        assertEquals("手机号码须为11位数字", tap(codeButton));
        ((EditText) logUp.findViewById(R.id.editTextPhone)).setText("13900000002");
        // Once the number has eleven digits a code is sent, but the code field still holds 12345,
        // so register is refused.
        assertEquals("短信验证码已发送,5分钟内有效.", tap(codeButton));
        assertEquals("短信验证码不正确或已过期", tap(register));
        ((EditText) logUp.findViewById(R.id.editTextYzm)).setText(smsCode("13900000002"));
        ((EditText) logUp.findViewById(R.id.editTextKey2)).setText("ls654321");
        // Only the confirmation differs here; everything else is now valid, so this is the refusal
        // shown.
        assertEquals("两次输入的密码不一致", tap(register));
        ((EditText) logUp.findViewById(R.id.editTextKey2)).setText("ls123456");
        ((EditText) logUp.findViewById(R.id.editTextUserName)).setText("zhangsan");
        assertEquals("用户名已被注册", tap(register));
        // A refused registration keeps the screen open.
        assertFalse(logUp.isFinishing());
        ((EditText) logUp.findViewById(R.id.editTextUserName)).setText("lisi");
        assertEquals("注册成功,请登录.", tap(register));
        // Success finishes the register screen and starts the login screen.
        assertTrue(logUp.isFinishing());
        assertEquals(LogInActivity.class.getName(), shadowOf(logUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInKeepsTheLoginForTheNextStartAndOpensMain() throws Exception {
        // Filled by the receiver below; the wait polls this list because the login reply arrives
        // later than the tap.
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(Constant.BROADCAST_LOGIN));
        LogInActivity login = logIn(Robolectric.buildActivity(LogInActivity.class).setup().get());
        // The wait is on the broadcast, which comes with the server's answer, not on the tap
        // itself.
        TestSupport.waitUntil(() -> !broadcasts.isEmpty());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String token = MyApplication.mUser.getToken();
        // A fresh login yields a 32-character token, which the second half expects to read back
        // unchanged.
        assertEquals(32, token.length());
        assertEquals("zhangsan", MyApplication.mUser.getUsername());

        // A new start of the app: the process death clears the static login, and Android runs
        // MyApplication.onCreate again over the same saved preferences. Robolectric keeps one
        // application object for the test, so the test does both to it.
        MyApplication.mUser = null;
        // Running onCreate again must rebuild mUser from the saved preferences with the same token
        // and name.
        app.onCreate();
        assertEquals(token, MyApplication.mUser.getToken());
        assertEquals("zhangsan", MyApplication.mUser.getUsername());
    }

    @Test
    public void logInChecksEmptyFieldsAndShowsTheServersRefusal() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        View button = login.findViewById(R.id.textview_login);
        assertEquals("请输入用户名或者手机号码", tap(button));
        ((EditText) login.findViewById(R.id.editTextUserName)).setText("zhangsan");
        assertEquals("请输入登录密码", tap(button));
        ((EditText) login.findViewById(R.id.editTextKey)).setText("zs654321");
        // A wrong password brings the server's refusal as the toast.
        assertEquals("登陆失败  用户名或密码错误", tap(button));
        // The progress dialog must be closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(MyApplication.mUser);
        // No token key in the preferences shows that nothing was saved for a failed login.
        assertFalse(app.mSharedPreferences.contains(Constant.TOKENCOOKIE));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void myPageFollowsTheLoginBroadcastAndLogsOut() throws Exception {
        MainActivity main = openMyPage();
        assertHeader(main, null);
        // While logged out, each of the five entries opens the login screen instead of its own
        // page.
        for (int entry : ENTRIES) {
            main.findViewById(entry).performClick();
            assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // 登录 opens the login screen; the login broadcast reaches the page while it is shown.
        main.findViewById(R.id.tv_login).performClick();
        logIn(Robolectric.buildActivity(LogInActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());
        // Only the login broadcast can make the logout button visible while this page stays shown.
        TestSupport.waitUntil(() -> main.findViewById(R.id.tv_logout).getVisibility() == View.VISIBLE);
        assertHeader(main, "zhangsan");

        // Logging out must clear the header, the static user and the saved token together.
        assertEquals("退出登录成功", tap(main.findViewById(R.id.tv_logout)));
        assertHeader(main, null);
        assertNull(MyApplication.mUser);
        assertFalse(app.mSharedPreferences.contains(Constant.TOKENCOOKIE));
    }

    @Test
    public void aMyPageShownAgainAfterALoginOnTheNextScreenShowsTheUser() throws Exception {
        // Controllers are kept so the test can drive each screen's lifecycle step by step.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) first.get().findViewById(R.id.bottom_navigation_bar)).selectTab(3, true);
        TestSupport.idle();
        first.get().findViewById(R.id.tv_login).performClick();
        // The first page is stopped while the login happens, so it cannot rely on seeing the
        // change while shown; its header is checked again once it is restarted.
        first.pause().stop();
        LogInActivity login = logIn(Robolectric.buildActivity(LogInActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup().get());
        TestSupport.waitUntil(login::isFinishing);
        // Built from the intent the finishing login screen started.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        ((BottomNavigationBar) second.get().findViewById(R.id.bottom_navigation_bar)).selectTab(3, true);
        TestSupport.idle();
        assertHeader(second.get(), "zhangsan");
        // Back on the second page, then it is destroyed, returning to the first page as the app
        // would.
        second.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        second.pause().stop().destroy();
        first.restart().start().resume();
        assertHeader(first.get(), "zhangsan");
    }

    @Test
    public void personalPagesShowTheLoggedInUsersData() throws Exception {
        // Logs in straight from the login screen, before the My page exists.
        logIn(Robolectric.buildActivity(LogInActivity.class).setup().get());
        TestSupport.waitUntil(() -> MyApplication.mUser != null);
        MainActivity main = openMyPage();
        assertHeader(main, "zhangsan");
        // Expected texts per page, in ENTRIES order; the first of each row is the one waited for
        // before all are checked.
        String[][] shown = {
                {"我的姓名：张三", "我的证件号：152601199001011234"},
                {"我的手机号：13800000001"},
                {"我的地址：内蒙古自治区 乌兰察布市"},
                {"主题：小区周边夜间噪音扰民", "时间：2024-05-20 09:30", "状态：1"},
                {"主题：居民身份证申领", "时间：2024-05-18 14:05", "状态：2"}};
        for (int i = 0; i < ENTRIES.length; i++) {
            main.findViewById(ENTRIES[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(PAGES[i].getName(), intent.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(PAGES[i].asSubclass(Activity.class), intent).setup().get();
            // Copied to a local because the lambda below needs a value that does not change with
            // i.
            String first = shown[i][0];
            TestSupport.waitUntil(() -> texts(page).contains(first));
            for (String text : shown[i]) {
                assertTrue(text, texts(page).contains(text));
            }
        }
        // my_bs answers this user's one application only.
        assertEquals(1, Constant.myWorks.size());
    }

    @Test
    public void personalPagesShowTheServersRefusalOfAnUnknownToken() throws Exception {
        // A token the stand-in does not know, such as one saved before it restarted.
        MyApplication.mUser = new User("0123456789abcdef0123456789abcdef", "zhangsan");
        for (Class<?> page : PAGES) {
            // Counted afresh for each page, so the wait matches the toast that page causes.
            int before = ShadowToast.shownToastCount();
            Robolectric.buildActivity(page.asSubclass(Activity.class)).setup();
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > before);
            assertEquals(page.getSimpleName(), "请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Types the seed user's name and password into the login screen and taps its login button. */
    private static LogInActivity logIn(LogInActivity login) {
        ((EditText) login.findViewById(R.id.editTextUserName)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.editTextKey)).setText("zs123456");
        // The reply comes later; each caller waits for the state it needs.
        login.findViewById(R.id.textview_login).performClick();
        return login;
    }

    private static MainActivity openMyPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3, true);
        // Lets queued work from the tab switch run before callers look at the page.
        TestSupport.idle();
        return main;
    }

    /** The code in the SMS to the number: the build keeps the stand-in gateway's console in a file. */
    private static String smsCode(String mobile) throws Exception {
        // A one-element array so the lambda can store the code it finds.
        String[] code = new String[1];
        TestSupport.waitUntil(() -> {
            // The whole log is read on each poll and the last matching line wins, so a resent code
            // replaces an older one. Example: a line SMS 13900000002 … 123456 yields 123456, the
            // text after the last space.
            for (String line : Files.readAllLines(Paths.get("target/stand-in-server.log"))) {
                if (line.startsWith("SMS " + mobile + " ")) {
                    code[0] = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Taps the view and returns the text of the toast it brings, waiting for the server if need be. */
    private static String tap(View view) throws Exception {
        // Counted before the click so an older toast is not mistaken for the one this tap causes.
        int before = ShadowToast.shownToastCount();
        view.performClick();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The My page's header: logged out (name null) 登录 and the plain head, else the name, its head and 注销. */
    private static void assertHeader(Activity main, String name) {
        // Each header part must match the login state exactly, so both a missing and an extra view
        // fail.
        boolean in = name != null;
        assertEquals(!in, main.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        assertEquals(in, main.findViewById(R.id.tv_login_username).getVisibility() == View.VISIBLE);
        assertEquals(in, main.findViewById(R.id.tv_logout).getVisibility() == View.VISIBLE);
        // The plain head lies over the other one until a login hides it.
        assertEquals(!in, main.findViewById(R.id.iv_head_login).getVisibility() == View.VISIBLE);
        ImageView head = main.findViewById(R.id.iv_head_icon);
        // getCreatedFromResId tells which drawable resource the head was set from.
        assertEquals(in ? R.drawable.login_head_icon : R.drawable.head_icon, shadowOf(head.getDrawable()).getCreatedFromResId());
        if (in) {
            assertEquals(name, ((TextView) main.findViewById(R.id.tv_login_username)).getText().toString());
        }
    }

    /** Every text on the activity's screen, after a layout pass fills its lists. */
    private static String texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Without a layout pass the lists would have no row views yet, so their texts would be
        // missed.
        TestSupport.layout(root);
        StringBuilder all = new StringBuilder();
        for (TextView text : TestSupport.views(root, TextView.class)) {
            // Texts are joined with newlines so the end of one and the start of the next cannot
            // run together into a false match.
            all.append(text.getText()).append('\n');
        }
        return all.toString();
    }
}
