/*
 * Sets, shows and sends product promotions through three front ends: the 促销 tab of MySFActivity,
 * SetPromotionFragment in a host activity, and FreeActionPopup. Results are read from toasts,
 * shared preferences and sent SMS. The first test also runs SMSService, so that a lapsed
 * customer's 'p1' reply turns into an order. product loads the server's product list into
 * MyApp.itemsPrimary, and the fragment tests put its first entry into MyApp.selectedItem before
 * the form is shown.
 */
package com.pelnetec.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.order.SetPromotionFragment;
import com.pelnetec.suanllbz.order.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The promotion jobs against the replacement server: a promotion set for one product in the 促销
 * tab, in its detail screen and in the menus' popup, shown, sent to lapsed customers and claimed
 * by SMS; and the checks of the forms.
 */
public class PromotionTest extends ShopTestBase {
    private static final String CUSTOMER = "13700000009";
    private final Application context = RuntimeEnvironment.getApplication();

    private static String day(int fromToday) {
        // Adds whole days in milliseconds as a long: day(3) is now plus 3 × 86,400,000 ms
        // formatted as yyyyMMdd, and a negative offset gives a past day.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** Fills the promotion form in view and confirms it. */
    private static void submit(View form, String price, String dueDate, String count) {
        ((TextView) form.findViewById(R.id.newPrice)).setText(price);
        ((TextView) form.findViewById(R.id.dueDate)).setText(dueDate);
        ((TextView) form.findViewById(R.id.count)).setText(count);
        form.findViewById(R.id.confirmBtn).performClick();
    }

    /** Taps the first product of the list in view, once it is loaded. */
    private static void tapProduct(View screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.productSelect);
        // The list's adapter is set by an asynchronous load, so the click waits for it and then
        // taps row 0.
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** The 促销 tab of the tab screen. */
    private static View promotionTab() throws Exception {
        MySFActivity tabs = Robolectric.buildActivity(MySFActivity.class).setup().get();
        tabs.findViewById(R.id.promotion_ll).performClick();
        // Idling commits the fragment switch. The decor view is returned so that lookups cover the
        // whole window.
        shadowOf(Looper.getMainLooper()).idle();
        return tabs.getWindow().getDecorView();
    }

    /** 发送促销 for customers who have not ordered for 7 days, confirmed. */
    private static void sendToLapsed(View screen) {
        // The tap opens a popup whose confirm button raises a dialog; only the positive answer
        // sends.
        tap(screen, R.id.sendFreeInfo).getContentView().findViewById(R.id.confirmBtn).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void promotionTabSetsShowsAndSendsAPromotionThatLapsedCustomersClaimBySms() throws Exception {
        SMSService.actionStart(context);
        // The service is built from the intent that actionStart queued, then created and started,
        // so incoming SMS are handled during the test.
        SMSService service = Robolectric.buildService(SMSService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1).get();
        // a customer whose last order is ten days old
        OrderOperations.saveOrderRemote(context, new Product(0, "1:鱼香肉丝:1:-1:12.0;", 1, 12, "", CUSTOMER,
                System.currentTimeMillis() / 1000 - 10 * 86400, 1), null, 1);
        lastSms(CUSTOMER);

        View tab = promotionTab();
        assertEquals("促销设置", text(tab, R.id.title));
        tapProduct(tab);
        Intent detail = shadowOf(context).getNextStartedActivity();
        assertEquals("com.pelnetec.takeaway.DetailActivity", detail.getComponent().getClassName());
        assertEquals(17, detail.getIntExtra("action", 0));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.setBox).getVisibility());
        assertEquals("促销产品:鱼香肉丝\n原价:12.0元", text(tab, R.id.productInfo));
        // Free (price 0), ending in three days, for two portions.
        submit(tab, "0", day(3), "2");
        toast("设置成功,促销将在3天后结束");
        tab.findViewById(R.id.returnBtn).performClick();
        tab.findViewById(R.id.showPromotion).performClick();
        toast("正在促销:\n鱼香肉丝:0元:2份;\n还有3天结束");

        sendToLapsed(tab);
        // The ten-day-old order makes this customer lapsed, so the promotion SMS with the reply
        // code p1 reaches them.
        assertEquals("小馆回馈老顾客：鱼香肉丝2份免费送，回复p1即可领取。http://shop.example/13800000000", lastSms(CUSTOMER));
        SMSServiceTest.receiveSms(CUSTOMER, "p1");
        // The first p1 becomes an order for the two free portions at price 0; a second p1 from the
        // same number is refused.
        assertTrue(lastSms(CUSTOMER).startsWith("小馆已收到您的订单：1:鱼香肉丝:2:-1:0;"));
        SMSServiceTest.receiveSms(CUSTOMER, "p1");
        assertEquals("小馆：抱歉，本次促销只限收到促销短信的顾客。", lastSms(CUSTOMER));
        // Having just ordered, the customer no longer counts as lapsed, so nothing is sent.
        sendToLapsed(tab); // the customer has just ordered
        toast("发送了0条短信");
        service.onDestroy();
    }

    @Test
    public void setPromotionScreenSavesThePromotionForTheChosenProduct() throws Exception {
        MyApp.selectedItem = product();
        View form = show(new SetPromotionFragment()).getView();
        assertEquals("促销产品:鱼香肉丝\n原价:12.0元", text(form, R.id.productInfo));
        // An empty count is stored as 1, and the price as the int 5.
        submit(form, "5", day(3), "");
        toast("设置成功,促销将在3天后结束");
        assertEquals(1, prefs.getInt("freeProductPid", -1));
        assertEquals(5, prefs.getInt("freeProductPrice", -1));
        assertEquals(1, prefs.getInt("freeProductCount", 0));
        // The fragment's return button finishes its host activity.
        form.findViewById(R.id.returnBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuPopupSetsThePromotionInItsFormAndShowsIt() throws Exception {
        View anchor = activity.getWindow().getDecorView();
        FreeActionPopup popup = new FreeActionPopup(activity, anchor, 8);
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        tapProduct(popup.getContentView());
        PromotionPopupWindow form = (PromotionPopupWindow) popup();
        assertEquals("促销产品:鱼香肉丝\n原价:12.0元", text(form.getContentView(), R.id.productInfo));
        submit(form.getContentView(), "6", day(3), "1");
        toast("设置成功,促销将在3天后结束");
        // A confirmed form closes its popup, and the popup's show button then reports the saved
        // promotion.
        assertTrue(!form.isShowing());
        popup.getContentView().findViewById(R.id.showPromotion).performClick();
        toast("正在促销:\n鱼香肉丝:6元:1份;\n还有3天结束");
    }

    @Test
    public void formsRefuseAnEmptyOrNonNumericPriceAndTreatAPastEndDateAsEnded() throws Exception {
        MyApp.selectedItem = product();
        View form = show(new SetPromotionFragment()).getView();
        // An empty price, a date not in yyyyMMdd form and a non-numeric price are each refused
        // with their own toast.
        submit(form, "", day(3), "1");
        toast("请正确填写");
        submit(form, "5", "2026-1-5", "1");
        toast("截止日期不正确");
        submit(form, "五元", day(3), "1");
        toast("设置不成功"); // refused before the request: the handler would store it as an int
        // None of the three refusals stored a product.
        assertEquals(-1, prefs.getInt("freeProductPid", -1));

        View tab = promotionTab();
        tapProduct(tab);
        // An end date two days back is still saved, as the wait shows, but the promotion then
        // counts as ended for both showing and sending.
        submit(tab, "0", day(-2), "1");
        waitFor(() -> prefs.getInt("freeProductPid", -1) == 1);
        tab.findViewById(R.id.returnBtn).performClick();
        tab.findViewById(R.id.showPromotion).performClick();
        toast("未设促销或促销已经结束");
        sendToLapsed(tab);
        toast("促销已截止,请重设促销方案");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the wait dialog
    }

    /** The shop's product as the server lists it. */
    private Detail product() throws Exception {
        // refreshProducts fills MyApp.itemsPrimary in the background; the first entry is the
        // shop's single product.
        OrderOperations.refreshProducts(context, new Handler(Looper.getMainLooper()));
        waitFor(() -> !MyApp.itemsPrimary.isEmpty());
        return MyApp.itemsPrimary.get(0);
    }
}
