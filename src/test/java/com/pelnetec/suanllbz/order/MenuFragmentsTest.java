/*
 * Exercises the two menu fragments, CfMainFragment and BusinessFragment, shown either alone or as
 * the two tabs of MySFActivity. Each entry does one of three things: it starts an activity with an
 * action extra, opens a popup known by its title, or refuses with a toast while settings it needs
 * are missing from prefs. The popups are then filled in and confirmed, and the tests check what
 * lands in the shared preferences, in AppConfig.smsTemplates or on the server. The small helpers
 * below reach into a popup's content view by id.
 */
package com.pelnetec.suanllbz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.ServerJobsTest;
import com.pelnetec.takeaway.CFCallOffhookList;
import com.pelnetec.takeaway.CFCostumerList;
import com.pelnetec.takeaway.CFSupplyManager;
import com.pelnetec.takeaway.CFTouSuList;
import com.pelnetec.takeaway.DetailActivity;
import com.pelnetec.takeaway.FreeActionPopup;
import com.pelnetec.takeaway.MySFActivity;
import com.pelnetec.takeaway.ProductManager;
import com.pelnetec.takeaway.R;
import com.pelnetec.takeaway.SetNetPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MenuFragmentsTest extends ShopTestBase {

    /**
     * Shows the fragment and returns its root view, so its entries can be tapped.
     */
    private View open(Fragment menu) {
        return show(menu).getView();
    }

    private static View in(PopupWindow popup, int id) {
        return popup.getContentView().findViewById(id);
    }

    private static String text(PopupWindow popup, int id) {
        return text(popup.getContentView(), id);
    }

    private static void type(PopupWindow popup, int id, String text) {
        ((EditText) in(popup, id)).setText(text);
    }

    /**
     * Both menus drive the same isAutoPhone preference. Stopping in the settings menu turns it off
     * and reveals start there, and starting in the operations menu turns it back on and hides
     * start.
     */
    @Test
    public void startAndStopSwitchAutoProcessingInBothMenus() throws Exception {
        View settings = open(new CfMainFragment());
        assertEquals(View.GONE, settings.findViewById(R.id.start).getVisibility());
        tap(settings, R.id.stop);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("isAutoPhone", true));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.start).getVisibility());

        View operations = open(new BusinessFragment());
        tap(operations, R.id.start);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("isAutoPhone", false));
        assertEquals(View.GONE, operations.findViewById(R.id.start).getVisibility());
    }

    @Test
    public void entriesWaitForThePhoneAndTheShopName() {
        // With prefs cleared, neither the service phone nor the shop name is set.
        prefs.edit().clear().commit();
        View settings = open(new CfMainFragment());
        tap(settings, R.id.setcfsupply);
        assertEquals("请先设置服务电话和店铺", ShadowToast.getTextOfLatestToast());
        prefs.edit().putString("app_userphone", "13812345678").commit();
        tap(settings, R.id.listcfcostumer);
        assertEquals("请先设置服务店铺", ShadowToast.getTextOfLatestToast());
        // The refused entries started no activity, while setName needs neither value and still
        // opens its popup.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("设置名称", text(tap(settings, R.id.setName), R.id.title));
    }

    @Test
    public void everyEntryOfTheTwoTabsOpensItsScreen() throws Exception {
        // Each row pairs an entry id with the activity it must start and the action extra that
        // activity receives. A 0 here means the extra reads as 0 or is absent.
        Object[][] screens = {
            {R.id.ruleList, DetailActivity.class, 10}, {R.id.setProduct, DetailActivity.class, 11},
            {R.id.assistmanager, ProductManager.class, 0}, {R.id.setcfsupply, CFSupplyManager.class, 0},
            {R.id.listcfcalloffhook, CFCallOffhookList.class, 0}, {R.id.listcfcostumer, CFCostumerList.class, 0},
            {R.id.tousulist, CFTouSuList.class, 0}};
        // Entries that open a popup, each keyed by the title the popup shows.
        Object[][] popups = {
            {R.id.setName, "设置名称"}, {R.id.setcfsendarea, "设置CF配送范围"}, {R.id.setworkorrest, "暂停营业设置"}};
        MySFActivity tabs = Robolectric.buildActivity(MySFActivity.class).setup().get();
        for (int tab : new int[]{R.id.setting_ll, R.id.other_ll}) {
            tabs.findViewById(tab).performClick();
            // Idling the main looper lets the fragment switch queued by the tab click take effect
            // before the content frame is read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment menu = tabs.getFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(tab == R.id.setting_ll ? CfMainFragment.class : BusinessFragment.class, menu.getClass());
            View view = menu.getView();
            for (Object[] s : screens) {
                tap(view, (Integer) s[0]);
                Intent started = shadowOf(tabs).getNextStartedActivity();
                assertEquals(((Class<?>) s[1]).getName(), started.getComponent().getClassName());
                assertEquals(s[2], started.getIntExtra("action", 0));
            }
            for (Object[] p : popups) {
                assertEquals(p[1], text(tap(view, (Integer) p[0]), R.id.title));
            }
            assertTrue(tap(view, R.id.setNet) instanceof SetNetPopupWindow);
            assertTrue(tap(view, R.id.setfreeproduct) instanceof FreeActionPopup);
            // The two tabs differ only for setPhone, and help is checked on the operations tab
            // alone.
            if (tab == R.id.setting_ll) {
                tap(view, R.id.setPhone);
                assertEquals(18, shadowOf(tabs).getNextStartedActivity().getIntExtra("action", 0));
            } else {
                assertEquals("填写本机号码", text(tap(view, R.id.setPhone), R.id.title));
                tap(view, R.id.help);
                assertEquals(15, shadowOf(tabs).getNextStartedActivity().getIntExtra("action", 0));
            }
        }
    }

    @Test
    public void registersThroughThePhonePopup() throws Exception {
        prefs.edit().clear().commit();
        PopupWindow popup = tap(open(new BusinessFragment()), R.id.setPhone);
        ((EditText) in(popup, R.id.phone)).append("2381234567");
        in(popup, R.id.send_sms).performClick();
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.phone, "13912345678");
        in(popup, R.id.send_sms).performClick();
        toast("请填写接收到的短信验证码");
        // The verification code is fetched from the server for this number.
        type(popup, R.id.sms_code, server.smsCode("13912345678"));
        in(popup, R.id.confirmBtn).performClick();
        // Confirming closes the popup only after the server answers; the phone is then stored in
        // app_userphone.
        waitFor(() -> !popup.isShowing());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", prefs.getString("app_userphone", null));
    }

    @Test
    public void setsTheShopNameAndAddressOnTheServer() throws Exception {
        PopupWindow popup = tap(open(new BusinessFragment()), R.id.setName);
        type(popup, R.id.editContent, "好味快餐");
        type(popup, R.id.addr, "人民路1号");
        in(popup, R.id.confirmBtn).performClick();
        // The shop name and address are stored locally once the server reports success.
        toast("成功");
        assertEquals("好味快餐", prefs.getString("app_username", null));
        assertEquals("人民路1号", prefs.getString("app_shop_addr", null));
    }

    /** The row of one rule: buttons (修改, 恢复), name, text. */
    private static ViewGroup ruleRow(RulePopupFragment rules, String name) {
        // Child 0 of ruleBox is skipped. Every later child is a rule row whose child 1 holds the
        // rule's name, and null is returned when no row carries the name.
        ViewGroup box = (ViewGroup) rules.getView().findViewById(R.id.ruleBox);
        for (int i = 1; i < box.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) box.getChildAt(i);
            if (((TextView) row.getChildAt(1)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void anSmsTextIsEditedAndRestored() {
        RulePopupFragment rules = show(new RulePopupFragment());
        String name = AppConfig.REST_DAY_TEMPLATE, original = AppConfig.smsTemplates.get(name);
        // Child 0 of the row's button group is the edit button, whose popup starts with the
        // current template text.
        PopupWindow popup = tap((View) ((ViewGroup) ruleRow(rules, name).getChildAt(0)).getChildAt(0));
        assertEquals(original, text(popup, R.id.editContent));
        type(popup, R.id.editContent, "<企业名称>今天歇业");
        in(popup, R.id.confirmBtn).performClick();
        assertEquals("<企业名称>今天歇业", AppConfig.smsTemplates.get(name));
        assertEquals("<企业名称>今天歇业", ((TextView) ruleRow(rules, name).getChildAt(2)).getText().toString());
        // Child 1 is the restore button. It puts the original template back in both
        // AppConfig.smsTemplates and the row.
        tap((View) ((ViewGroup) ruleRow(rules, name).getChildAt(0)).getChildAt(1));
        assertEquals(original, AppConfig.smsTemplates.get(name));
        assertEquals(original, ((TextView) ruleRow(rules, name).getChildAt(2)).getText().toString());
    }

    @Test
    public void theDeliveryAreaIsKeptAndShownAgain() {
        View settings = open(new CfMainFragment());
        PopupWindow popup = tap(settings, R.id.setcfsendarea);
        type(popup, R.id.editContent, "人民路两公里内");
        in(popup, R.id.confirmBtn).performClick();
        // Confirm closes the popup, and reopening the entry shows the saved text again.
        assertFalse(popup.isShowing());
        assertEquals("人民路两公里内", text(tap(settings, R.id.setcfsendarea), R.id.editContent));
    }

    @Test
    public void aRestDayIsSetShownAgainAndCancelled() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        View operations = open(new BusinessFragment());
        PopupWindow popup = tap(operations, R.id.setworkorrest);
        // The popup loads the stored setting behind a dialog, so the test waits for that dialog to
        // close before typing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(popup, R.id.editContent, "店内装修");
        in(popup, R.id.confirmBtn).performClick();
        toast("设置成功");
        // The rest day is stored as reason##date, here 店内装修## followed by today's yyyyMMdd.
        assertEquals("店内装修##" + today, prefs.getString("rest_data", null));

        PopupWindow again = tap(operations, R.id.setworkorrest);
        waitFor(() -> "已设停业信息，点取消可清除".equals(text(again, R.id.note)));
        assertEquals("店内装修", text(again, R.id.editContent));
        assertEquals(today, text(again, R.id.closeDate));
        in(again, R.id.cancel).performClick();
        toast("成功");
        // Cancel on the reopened popup clears rest_data to an empty string. The next opening then
        // falls back to the default reason text.
        assertEquals("", prefs.getString("rest_data", null));

        PopupWindow cleared = tap(operations, R.id.setworkorrest);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("今天是休息日", text(cleared, R.id.editContent));
    }

    @Test
    public void unlimitedSupplyRefusesTheRestDay() {
        prefs.edit().putBoolean("isNetDB", false).commit();
        // In local mode, unlimited supply is switched on from CFSupplyManager after its confirm
        // dialog.
        Robolectric.buildActivity(CFSupplyManager.class).setup().get().findViewById(R.id.setUnlimitSupply).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // With unlimited supply on, the rest-day entry opens no popup and only shows a toast.
        assertNull(tap(open(new BusinessFragment()), R.id.setworkorrest));
        assertTrue(ShadowToast.showedToast("您好!请先取消不限量供应,再设置休息日,谢谢!"));
    }

    @Test
    public void todaysSupplyIsClearedOnTheServer() throws Exception {
        // Gives product 1 a supply of 5 on the server first; the call answers with the value it
        // set.
        assertEquals("5", ServerJobsTest.signedGet("设置产品供应量URL", "&pid=1&supply=5"));
        tap(open(new CfMainFragment()), R.id.deletesupply);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        toast("成功");
        assertEquals("0", ServerJobsTest.signedGet("设置产品供应量URL", "&pid=1&supply=0"));
    }
}
