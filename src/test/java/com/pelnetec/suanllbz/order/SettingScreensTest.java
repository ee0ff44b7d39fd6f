/*
 * Checks the phone registration form, the popup that edits server URLs and the help page, against
 * the shared server from ShopTestBase. Registration is followed end to end: the code the server
 * records for a number is typed back, then the stored phone and token are read from preferences.
 * Two tests bring their own local server, reached through a stored URL override or through the URL
 * popup, to see which server a request reaches.
 */
package com.pelnetec.suanllbz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.takeaway.R;
import com.pelnetec.takeaway.SetNetPopupWindow;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import stubs.ShopServer;

public class SettingScreensTest extends ShopTestBase {

    @Before
    public void newPhone() {
        // JUnit runs this after ShopTestBase.startServer, so every stored setting, the isNetDB
        // flag included, starts empty.
        prefs.edit().clear().commit();
    }

    /**
     * Appends rather than sets, so callers clear the field first when it already holds digits.
     */
    private void sendCode(View form, String typed) {
        ((EditText) form.findViewById(R.id.phone)).append(typed);
        form.findViewById(R.id.send_sms).performClick();
    }

    @Test
    public void registersThePhoneWithTheSmsCode() throws Exception {
        View form = show(new PhoneSettingFragment()).getView();
        sendCode(form, "13812345678");
        toast("请填写接收到的短信验证码");
        ((EditText) form.findViewById(R.id.sms_code)).append(server.smsCode("13812345678"));
        // The code typed above is read from the server's record for the number, so this passes
        // only if the send request reached that server.
        form.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", prefs.getString("app_userphone", null));
        assertNotNull(prefs.getString("app_token", null));
    }

    @Test
    public void aReplyLackingTheTokenFailsAndLeavesTheStoredAccountAndSettings() throws Exception {
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with the same JSON, which carries phone and uid but no token.
        own.createContext("/", x -> {
            byte[] reply = "{\"msg\":100,\"data\":{\"phone\":\"13812345678\",\"uid\":\"7\"}}".getBytes();
            x.sendResponseHeaders(200, reply.length);
            x.getResponseBody().write(reply);
            x.close();
        });
        own.start();
        try {
            // Account values to compare afterwards, plus a myUrl_ override that sends the
            // save-phone request to the local server.
            prefs.edit().putString("app_userphone", "13812345678").putString("app_token", "t1").putString("app_username", "小馆")
                    .putString("myUrl_保存店主电话URL", "http://127.0.0.1:" + own.getAddress().getPort() + "/index.php?mod=service&code=savephone").commit();
            View form = show(new PhoneSettingFragment()).getView();
            ((EditText) form.findViewById(R.id.sms_code)).append("1234");
            form.findViewById(R.id.confirmBtn).performClick();
            toast("不成功");
            assertFalse(activity.isFinishing());
            assertEquals("t1", prefs.getString("app_token", null));
            assertEquals("小馆", prefs.getString("app_username", null));
        } finally {
            own.stop(0);
        }
    }

    @Test
    public void theFormRefusesABadPhoneAndAnEmptyCode() throws Exception {
        View form = show(new PhoneSettingFragment()).getView();
        // Ten digits, one too few.
        sendCode(form, "1381234567");
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phone)).setText("");
        // Eleven digits, but the first one is 2.
        sendCode(form, "23812345678");
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phone)).setText("13812345678");
        form.findViewById(R.id.confirmBtn).performClick();
        assertEquals("输入不正确,请重新输入", ShadowToast.getTextOfLatestToast());
        // Gives any request started for the refused number time to reach the server before
        // checking that none did.
        Thread.sleep(200);
        assertNull(server.smsCode("23812345678"));
        assertNull(prefs.getString("app_userphone", null));
    }

    @Test
    public void anEditedUrlIsUsedByTheNextRequest() throws Exception {
        ShopServer own = ShopServer.start(0, null, null); // the shop's own server, reached directly
        try {
            View anchor = activity.findViewById(android.R.id.content);
            SetNetPopupWindow popup = new SetNetPopupWindow(activity, anchor, "");
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            // Each URL row is tagged with its name: child 1 is its edit field and child 2 the
            // button that submits it, confirmed in the dialog that follows.
            ViewGroup row = (ViewGroup) popup.getContentView().findViewWithTag("保存店主电话URL");
            ((EditText) row.getChildAt(1)).setText("http://127.0.0.1:" + own.port() + "/index.php?mod=service&code=savephone");
            row.getChildAt(2).performClick();
            answerDialog(DialogInterface.BUTTON_POSITIVE);
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
            assertEquals("http://127.0.0.1:" + own.port() + "/index.php?mod=service&code=savephone", AppConfig.serverConfig.get("保存店主电话URL"));

            sendCode(show(new PhoneSettingFragment()).getView(), "13812345678");
            toast("请填写接收到的短信验证码");
            assertNotNull(own.smsCode("13812345678"));
            // The send-code request went to the edited URL, so the shared server has no code for
            // the number.
            assertNull(server.smsCode("13812345678"));
        } finally {
            own.stop();
        }
    }

    @Test
    public void theHelpPageShowsTheContactsAsLinks() {
        View page = show(new ContactFragment()).getView();
        assertEquals("支持与联络", ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView note = (TextView) page.findViewById(R.id.note);
        // The help page's last link is the one checked.
        assertEquals("http://www.democo.example", note.getUrls()[note.getUrls().length - 1].getURL());
    }
}
