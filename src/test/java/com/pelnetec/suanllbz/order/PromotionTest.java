package com.pelnetec.suanllbz.order;

import static com.pelnetec.suanllbz.network.SmsOrderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network.ServerJobsTest;
import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.ShopServer;

/**
 * The promotion jobs against the replacement server: a promotion set for one product, shown, sent
 * to lapsed customers and claimed by SMS, and the checks of the forms.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("TakeawayServiceSettings", 0);
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerJobsTest.startShop(context);
        prefs.edit().putBoolean("isNetDB", true).commit();
    }

    @After
    public void tearDown() {
        ServerJobsTest.stopShop(server);
    }

    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    private static void toast(String start) throws Exception {
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Fills the promotion form in view and confirms it. */
    private static void submit(View form, String price, String dueDate, String count) {
        ((TextView) form.findViewById(R.id.newPrice)).setText(price);
        ((TextView) form.findViewById(R.id.dueDate)).setText(dueDate);
        ((TextView) form.findViewById(R.id.count)).setText(count);
        form.findViewById(R.id.confirmBtn).performClick();
    }

    /** The shop's product as the server lists it. */
    private static Detail product() throws Exception {
        OrderOperations.syncOrderBackups(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        await(() -> !MyApp.itemsPrimary.isEmpty());
        return MyApp.itemsPrimary.get(0);
    }

    /** The fragment in a plain activity, as DetailActivity hosts it. */
    private static Activity host(Fragment fragment) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void setPromotionScreenSavesThePromotionForTheChosenProduct() throws Exception {
        MyApp.selectedItem = product();
        Activity screen = host(new SetPromotionFragment());
        assertEquals("促销产品:鱼香肉丝\n原价:12.0元", text(screen.getWindow().getDecorView(), R.id.productInfo));
        submit(screen.getWindow().getDecorView(), "0", day(3), "2");
        toast("设置成功,促销将在3天后结束");
        assertEquals(1, prefs.getInt("freeProductPid", -1));
        assertEquals("鱼香肉丝", prefs.getString("freeProductName", ""));
        assertEquals(2, prefs.getInt("freeProductCount", 0));
        screen.findViewById(R.id.returnBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFormRefusesAnEmptyOrNonNumericPriceAndADateNotOfEightDigits() throws Exception {
        MyApp.selectedItem = product();
        View form = host(new SetPromotionFragment()).getWindow().getDecorView();
        submit(form, "", day(3), "1");
        toast("请正确填写");
        submit(form, "5", "2026-1-5", "1");
        toast("截止日期不正确");
        submit(form, "五元", day(3), "1");
        toast("操作不成功");
        assertEquals(-1, prefs.getInt("freeProductPid", -1));
    }
}
