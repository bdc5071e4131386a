/*
 * Robolectric tests of the letter form and the letter query, both opened from the home grid: tiles
 * 0 and 1 open MailActivity, and tile 2 opens QueryActivity. The mail screen shows the form as
 * html in a web view. The test parses that html, posts the form itself to the server with OkHttp,
 * and then plays the web engine's part: the page finishes loading and a script callback returns
 * the body as JSON text. Each test starts logged out with a new MainActivity, since the login is
 * kept in the static MyApplication.mUser.
 */
package cc.belnonix.wulanchabuproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.main.activity.InteractActivity;
import cc.belnonix.wulanchabuproc.main.activity.LogInActivity;
import cc.belnonix.wulanchabuproc.main.activity.MailActivity;
import cc.belnonix.wulanchabuproc.main.activity.MainActivity;
import cc.belnonix.wulanchabuproc.main.activity.QueryActivity;
import cc.belnonix.wulanchabuproc.model.User;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 12 and 13: the letter form and the letter query. */
@RunWith(RobolectricTestRunner.class)
public class LetterTest {

    private MainActivity home;

    @Before
    public void startLoggedOut() {
        // The user is static, so without this a login from an earlier test would carry over.
        MyApplication.mUser = null;
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aLetterSentFromTheHomeGridIsAnsweredWithItsQueryCode() throws Exception {
        // Logged out, 业务咨询 opens the login screen and closes.
        MailActivity mail = open(0, MailActivity.class);
        // With no user, the mail screen closes at once and starts the login screen.
        assertTrue(mail.isFinishing());
        LogInActivity login = follow(shadowOf(mail).getNextStartedActivity(), LogInActivity.class);
        ((EditText) login.findViewById(R.id.editTextUserName)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.editTextKey)).setText("zs123456");
        login.findViewById(R.id.textview_login).performClick();
        // The user is set only once the server has accepted the login, which happens in the
        // background.
        TestSupport.waitUntil(() -> MyApplication.mUser != null);

        // Now logged in, the same tile shows the form instead of going to login.
        mail = open(0, MailActivity.class);
        assertEquals("业务咨询", ((TextView) mail.findViewById(R.id.webpage_title)).getText().toString());
        String html = page(mail).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<title>业务咨询</title>"));
        // The form's fields should carry the category and the user's token, so the server knows
        // which mailbox the letter is for and who sent it.
        Map<String, String> form = form(html);
        assertEquals(Constant.API, form.get("action"));
        assertEquals("53", form.get("data[catid]"));
        assertEquals("业务咨询", form.get("data[cattitle]"));
        assertEquals(MyApplication.mUser.getToken(), form.get("token"));

        // The server answers with JSON whose result is the query code, and the dialog's message
        // ends with a full-width colon followed by that code.
        String code = JSON.parseObject(send(mail, form)).getString("result");
        AlertDialog done = dialog();
        assertEquals("提交成功", shadowOf(done).getTitle().toString());
        assertTrue(shadowOf(done).getMessage().toString().endsWith("：" + code));
        // Confirming the dialog closes the mail screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(mail.isFinishing());

        // The letter just sent is new: 信件查询 names its status 尚未处理.
        ask(open(2, QueryActivity.class), code);
        // The query screen then finds the letter just sent by its code.
        assertEquals("尚未处理", shadowOf(dialog()).getTitle().toString());
    }

    /**
     * With an unknown token the server answers code 0. The activity loads the same form html
     * again, and no result dialog appears.
     */
    @Test
    public void aRefusedLetterShowsTheFormAgain() throws Exception {
        // A saved login whose token the server no longer knows: the server answers code 0.
        MyApplication.mUser = new User("stale-token", "zhangsan");
        MailActivity mail = open(1, MailActivity.class);
        ShadowWebView.LoadDataWithBaseURL shown = page(mail).getLastLoadDataWithBaseURL();
        assertEquals("0", JSON.parseObject(send(mail, form(shown.data))).getString("code"));
        // A different LoadDataWithBaseURL object with the same data shows that the form was loaded
        // a second time, not just left as it was.
        assertNotSame(shown, page(mail).getLastLoadDataWithBaseURL());
        assertEquals(shown.data, page(mail).getLastLoadDataWithBaseURL().data);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A progress dialog may still be the latest one, but no other alert may appear.
        assertTrue(latest == null || latest instanceof ProgressDialog);
        assertFalse(mail.isFinishing());
    }

    /**
     * Each of these bodies lacks a code or is not JSON at all, and none of them may close the
     * screen or show a result.
     */
    @Test
    public void aSubmissionAnsweredWithoutAResultLeavesThePageShown() {
        MyApplication.mUser = new User("stale-token", "zhangsan");
        MailActivity mail = open(1, MailActivity.class);
        // An error page, an empty body, and JSON without a code.
        for (String page : new String[]{"<h1>502 Bad Gateway</h1>", "", "{\"msg\":\"busy\"}"}) {
            answer(mail, Constant.API, page);
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest == null || latest instanceof ProgressDialog);
        assertFalse(mail.isFinishing());
    }

    @Test
    public void aResultHandedOverByThePagesScriptIsShownOnTheMainThread() throws Exception {
        MyApplication.mUser = new User("stale-token", "zhangsan");
        MailActivity mail = open(1, MailActivity.class);
        // The page's script reaches the bridge on a thread of the web engine's own.
        Object bridge = page(mail).getJavascriptInterface("injectedObject");
        // setAccessible lets invoke work even if the bridge's class is not public.
        Method jsMethod = bridge.getClass().getMethod("jsMethod", String.class);
        jsMethod.setAccessible(true);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread engine = new Thread(() -> {
            try {
                jsMethod.invoke(bridge, "{\"code\":\"1\",\"result\":\"12345678\"}");
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        engine.start();
        // Joining first makes sure the thread has ended and any failure is recorded before it is
        // checked.
        engine.join();
        assertNull(failure.get());
        // The dialog's showing shows that the result was passed to the main looper rather than
        // handled on the calling thread.
        assertEquals("提交成功", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void interactEntriesOpenTheirMailboxes() {
        InteractActivity interact = Robolectric.buildActivity(InteractActivity.class).setup().get();
        ListView entries = interact.findViewById(R.id.lv_interact);
        String[] names = {"业务咨询", "局长信箱", "违法举报"};
        int[] catids = {53, 52, 59};
        for (int i = 0; i < 3; i++) {
            // Entries 0 to 2 open the same mailbox screen, which tells them apart by their
            // mailname and catid extras.
            entries.performItemClick(entries.getChildAt(i), i, i);
            Intent intent = shadowOf(interact).getNextStartedActivity();
            assertEquals(MailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("mailname"));
            assertEquals(catids[i], intent.getIntExtra("catid", -1));
        }
    }

    @Test
    public void aQueryCodeShowsItsLettersStatus() throws Exception {
        QueryActivity query = open(2, QueryActivity.class);
        ask(query, "");
        // This is checked at once, with no wait, because an empty code is refused before any
        // request is made.
        assertEquals("请输入查询编号", ShadowToast.getTextOfLatestToast());
        ask(query, "00000000");
        // An unknown code gets its message back from the server, so the toast has to be waited
        // for.
        TestSupport.waitUntil(() -> "查询码不存在".equals(ShadowToast.getTextOfLatestToast()));
        ask(query, "58204613");
        AlertDialog status = dialog();
        assertEquals("正在处理", shadowOf(status).getTitle().toString());
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Confirming the status dialog closes the query screen.
        assertTrue(query.isFinishing());
    }

    /** Taps the home grid's tile and follows the user to the screen it opens. */
    private <T extends Activity> T open(int tile, Class<T> type) {
        ListView list = home.findViewById(R.id.list_news_home);
        // Row 1 of the home list is the grid row; the tile is clicked on a freshly built copy of
        // it.
        GridView grid = list.getAdapter().getView(1, null, list).findViewById(R.id.gridview);
        grid.performItemClick(null, tile, tile);
        return follow(shadowOf(home).getNextStartedActivity(), type);
    }

    private static <T extends Activity> T follow(Intent intent, Class<T> type) {
        // Fails early if the tile opened a different screen than the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void ask(QueryActivity query, String code) {
        ((EditText) query.findViewById(R.id.et_num)).setText(code);
        query.findViewById(R.id.tv_query).performClick();
    }

    /** The system web view the X5 one falls back to under Robolectric. */
    private static ShadowWebView page(MailActivity mail) {
        // The container is searched for the first android.webkit.WebView that it holds.
        return shadowOf(TestSupport.views(mail.findViewById(R.id.webpage_webview), android.webkit.WebView.class).get(0));
    }

    /** The form's action and its fields: hidden ones with their values, the others empty. */
    private static Map<String, String> form(String html) {
        // Only the text from the opening form tag up to the closing one is searched, so names
        // found elsewhere on the page are left out.
        String form = html.substring(html.indexOf("<form"), html.indexOf("</form>"));
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(form);
        fields.put("action", action.find() ? action.group(1) : null);
        // Matching starts at the end of the form tag, so its own attributes are skipped. A value
        // must follow its name after one space. For example, name="token" value="abc" gives
        // token=abc, and a name without a value maps to "".
        Matcher field = Pattern.compile("name=\"([^\"]+)\"(?: value=\"([^\"]*)\")?").matcher(form.substring(form.indexOf('>')));
        while (field.find()) {
            fields.put(field.group(1), field.group(2) == null ? "" : field.group(2));
        }
        return fields;
    }

    /**
     * Sends the form as the page would (multipart, to its action) with the letter typed in, then
     * hands the page that comes back to the activity.
     */
    private static String send(MailActivity mail, Map<String, String> form) throws Exception {
        // A copy, so the caller's map stays as it was parsed. LinkedHashMap sends the parts in the
        // form's order.
        Map<String, String> typed = new LinkedHashMap<>(form);
        typed.put("data[oho_var1]", "路灯");
        typed.put("data[oho_txt1]", "小区路灯不亮");
        typed.put("data[oho_var2]", "张三");
        typed.put("data[oho_var5]", "13800000001");
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : typed.entrySet()) {
            // The action entry is the form's target address, not a field, so it is left out of the
            // body.
            if (!field.getKey().equals("action")) {
                body.addFormDataPart(field.getKey(), field.getValue());
            }
        }
        Request post = new Request.Builder().url(form.get("action")).post(body.build()).build();
        // The call runs on the test's thread, and the whole body is read as text.
        String answer = new OkHttpClient().newCall(post).execute().body().string();
        answer(mail, form.get("action"), answer);
        return answer;
    }

    /**
     * Hands a page to the activity as a web engine does at SDK 35: the page at url finishes
     * loading and the script reading its body answers with that text, JSON-quoted.
     */
    private static void answer(MailActivity mail, String url, String body) {
        android.webkit.WebView web = TestSupport.views(mail.findViewById(R.id.webpage_webview), android.webkit.WebView.class).get(0);
        // Finishing the page makes the activity ask the web view to read the page's body with a
        // script. The callback then gets the body JSON-quoted, so {"code":"0"} arrives as
        // "{\"code\":\"0\"}".
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.toJSONString(body));
    }

    /** The alert dialog showing once the main looper has run, progress dialogs aside. */
    private static AlertDialog dialog() throws Exception {
        // The dialog is shown from the main looper, so the wait lets the looper run until a
        // visible alert other than a progress dialog is up.
        TestSupport.waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
