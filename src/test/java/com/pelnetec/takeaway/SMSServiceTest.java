/*
 * Drives SMSService end to end against an in-process ShopServer. setUp registers a shop, publishes
 * one product, caches the product list and starts the service. Each test then feeds the service
 * broadcasts: incoming SMS PDUs, phone-state changes, screen, connectivity, alarm and boot. It
 * checks what comes out as sent SMS, notifications, dated files, the local order table or the
 * server's order list. Preferences in TakeawayServiceSettings switch behaviour per test, and the
 * HTTP proxy port is pointed away from the server and back to make the network fail and return.
 * Many steps idle the main looper or poll with waitFor, because some results appear only after the
 * looper runs or after work off the test thread.
 */
package com.pelnetec.takeaway;

import static com.pelnetec.suanllbz.network.ServerJobsTest.signedGet;
import static com.pelnetec.suanllbz.order.ShopTestBase.lastSms;
import static com.pelnetec.suanllbz.order.ShopTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.pelnetec.suanllbz.network.CustomerOrderAdapter;
import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network.OrderOperations;
import com.pelnetec.suanllbz.network.ServerJobsTest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubs.ShopServer;

/** The phone service's jobs, each run as the phone would: broadcasts in, SMS and notifications out. */
@RunWith(RobolectricTestRunner.class)
public class SMSServiceTest {
    /**
     * A second customer, 13700000002, is written inline where a test needs orders apart from
     * CUSTOMER's.
     */
    static final String SHOP = "13800000000", CUSTOMER = "13700000001";

    ShopServer server;
    Application app;
    SMSService service;

    @Before
    public void setUp() throws Exception {
        // The server comes first, since register, publishproduct and fetchProductData below all
        // call it.
        server = ServerJobsTest.serve("stubs/shop-seed.txt");
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so calls that need them are not refused
        // during the tests.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Added before the service is built below; the shake test sends its events to this
        // accelerometer's listeners.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // the shop registers with the SMS code, publishes a product, and the app caches the list
        ServerJobsTest.register(server, SHOP);
        // Stored after register; the shop name reappears in the replies, for example the cancel
        // and sold-out texts.
        prefs().edit().putString("app_userphone", SHOP).putString("app_username", "好味餐厅").commit();
        // ShopServer numbers products from 1, so this product is pid 1 at 15. That is why tests
        // order with "1.n" and expect 15 per item.
        ServerJobsTest.get("publishproduct&name=" + URLEncoder.encode("牛肉饭", "UTF-8") + "&price=15");
        OrderOperations.fetchProductData(app, null);
        // The cached list can land after fetchProductData returns, so the service is started only
        // once the file exists.
        waitFor(() -> FileOperate.readFile("CFProductDataJson") != null);
        SMSService.actionStart(app);
        // actionStart only queues the start; its intent is taken with getNextStartedService and
        // run through create and startCommand. The instance is kept so tests can read its fields
        // and destroy it.
        service = Robolectric.buildService(SMSService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop();
    }

    /**
     * Tests write with commit(), which is synchronous, so a change is stored before the next
     * broadcast reaches the service.
     */
    android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("TakeawayServiceSettings", 0);
    }

    /**
     * A signed request for today's orders as a JSON text; tests search it with contains for phone,
     * state, add and promotion fields.
     */
    String todayOrders() {
        return signedGet("查询当日全部订单URL", "");
    }

    /**
     * Robolectric's SmsManager shadow records messages instead of sending them.
     */
    static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /**
     * Null when no notification with that id has been posted, so waitFor can poll it.
     */
    String notice(int id) {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** An incoming SMS: a GSM SMS-DELIVER PDU with a UCS-2 body, as the radio hands it on. */
    static void receiveSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        // The length byte counts digits, not bytes: 11 for an 11-digit number.
        pdu.write(from.length());
        pdu.write(0x81); // national number
        // Digits go two to a byte with the nibbles swapped, and an odd count is padded with F. For
        // example, 13700000001 becomes 13700000001F, the first pair 13 is written as 0x31 and the
        // last pair 1F as 0xF1.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0); // PID
        pdu.write(0x08); // DCS: UCS-2
        pdu.writeBytes(new byte[]{0x52, 0x10, 0x51, 0x21, 0x43, 0x00, 0x23}); // 25-01-15 12:34:00 +8h
        // UCS-2 is taken as UTF-16BE, two bytes a character here. The body "1.2" is 6 bytes, and
        // the single length byte written next counts those bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        // Idling the main looper afterwards makes the service's receiver handle the broadcast
        // before this method returns.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Call states as the phone broadcasts them: ringing, off-hook, idle. */
    void call(String from, int... states) {
        // Each state is set on TelephonyManager and broadcast with the looper idled in between.
        // The service thus sees ringing, off-hook and idle in order, as on a real call.
        for (int state : states) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, from);
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", from));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void callIsAnsweredWithTheProductListOncePerWindow() throws Exception {
        call(CUSTOMER, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE);
        assertTrue(lastSms(CUSTOMER).contains("1.牛肉饭(15.0元|充足)"));
        waitFor(() -> notice(345) != null);
        assertEquals("顾客" + CUSTOMER + "来电话了，已按规则回复", notice(345));
        // The log file is named with today's date as yyyyMMdd, the same day the service wrote it.
        String log = FileOperate.readFile("CallOffhookLog" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertTrue(log.startsWith(CUSTOMER + ":已接来电:"));

        // A second ring in the same window must not be answered: ringReplied stays false and no
        // multipart SMS is recorded.
        call(CUSTOMER, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(service.ringReplied);
        assertNull(sms().getLastSentMultipartTextMessageParams());
    }

    @Test
    public void aCallWhenTheDaysSupplyIsUsedUpGetsTheSoldOutReply() throws Exception {
        // Sets pid 1's supply for today to 1. The other customer's order "1.1" then uses it up,
        // leaving 0 remaining when the call asks for the list.
        signedGet("设置产品供应量URL", "&pid=1&supply=1");
        receiveSms("13700000002", "1.1");
        lastSms("13700000002");
        call(CUSTOMER, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE);
        assertEquals("您好！好味餐厅今日产品已售完，欢迎明天订购。http://shop.example/" + SHOP, lastSms(CUSTOMER));
    }

    @Test
    public void autoProcessingOffOnlyNotifies() throws Exception {
        // With isAutoPhone false, a call and an SMS only post notice 345. Notice 206, the one an
        // SMS order raises, never appears and nothing is sent.
        prefs().edit().putBoolean("isAutoPhone", false).commit();
        call(CUSTOMER, TelephonyManager.CALL_STATE_RINGING);
        assertEquals("您关闭了自动处理来电功能，系统未处理本次" + CUSTOMER + "来电，可进入设置", notice(345));
        receiveSms(CUSTOMER, "1.2");
        assertEquals("您关闭了自动处理来电功能，系统未处理本次短信，可进入设置", notice(345));
        assertNull(notice(206));
        assertNull(sms().getLastSentMultipartTextMessageParams());
    }

    @Test
    public void smsOrderIsSavedOnTheServerOrLocally() throws Exception {
        receiveSms(CUSTOMER, "1.2");
        assertTrue(lastSms(CUSTOMER).contains("已收到您的订单：1:牛肉饭:2:-1:30.0;合计2份30.0元"));
        assertTrue(todayOrders().contains("\"phone\":\"" + CUSTOMER + "\""));
        assertEquals("您好！顾客" + CUSTOMER + "发来短信订单了，系统正依据规则处理。", notice(206));

        // isNetDB false stores the next order in the local CustomerOrderAdapter table, and
        // isUnlimitSupply true keeps supply from limiting it; 3 × 15 gives the 45.0 checked.
        prefs().edit().putBoolean("isNetDB", false).putBoolean("isUnlimitSupply", true).commit();
        receiveSms("13700000002", "1.3");
        assertTrue(lastSms("13700000002").contains("合计3份45.0元"));
        // cf_tel and cf_detail are the local table's phone and content columns, as used by the
        // query and getColumnIndex here.
        Cursor c = new CustomerOrderAdapter(app).open().queryOne("cf_tel='13700000002'");
        assertTrue(c.moveToFirst());
        assertEquals("1:牛肉饭:3:-1:45.0;", c.getString(c.getColumnIndex("cf_detail")));
    }

    @Test
    public void anOrderWithTheAddressAfterASpaceKeepsItsCount() throws Exception {
        // The space ends the order text, so the address after it must leave the count at 2.
        receiveSms(CUSTOMER, "1.2 8号楼");
        assertTrue(lastSms(CUSTOMER).contains("已收到您的订单：1:牛肉饭:2:-1:30.0;合计2份30.0元"));
    }

    @Test
    public void qxCancelsTheLatestOrder() throws Exception {
        receiveSms(CUSTOMER, "1.1");
        lastSms(CUSTOMER);
        receiveSms(CUSTOMER, "QX");
        assertEquals("好味餐厅：您的订单已取消。http://shop.example/" + SHOP, lastSms(CUSTOMER));
        // State 4 is the cancelled state; ShopServer's cancelorder sets it.
        assertTrue(todayOrders().contains("\"state\":4"));
    }

    @Test
    public void pPidClaimsTheFreeProduct() throws Exception {
        // The due date has not passed, so the offer is still open when p1 arrives.
        prefs().edit().putInt("freeProductPid", 1).putString("freeProductName", "牛肉饭")
                .putString("freeProductDuedate", "20991231").commit();
        // The offer goes out by SMS first. The reply p1 then claims it as a one-item order with
        // sum 0 and promotion 1.
        OrderOperations.sendFreeProductSms(service, 0, CUSTOMER, null);
        assertTrue(lastSms(CUSTOMER).contains("回复p1即可领取"));
        receiveSms(CUSTOMER, "p1");
        assertTrue(lastSms(CUSTOMER).contains("已收到您的订单：1:牛肉饭:1:-1:0;"));
        assertTrue(todayOrders().contains("\"promotion\":\"1\""));
    }

    @Test
    public void toStoresTheAddress() throws Exception {
        receiveSms(CUSTOMER, "1.1");
        lastSms(CUSTOMER);
        // ShopServer's editaddress strips the leading "to" and sets add on that phone's latest
        // order.
        receiveSms(CUSTOMER, "to人民路8号");
        assertTrue(lastSms(CUSTOMER).contains("您的送餐地址已保存"));
        assertTrue(todayOrders().contains("\"add\":\"人民路8号\""));
        // ShopServer splits form fields on & before decoding them, so this checks that the &
        // reaches the server encoded and the address stays whole.
        receiveSms(CUSTOMER, "to人民路8号3栋&4栋");
        assertTrue(lastSms(CUSTOMER).contains("您的送餐地址已保存"));
        assertTrue(todayOrders().contains("\"add\":\"人民路8号3栋&4栋\""));
    }

    @Test
    public void mmSendsTheSitePassword() throws Exception {
        receiveSms(CUSTOMER, "mm");
        // pw1234 must be the seed's password record for CUSTOMER, which ShopServer's getpassword
        // looks up by phone.
        assertTrue(lastSms(CUSTOMER).contains("的密码是pw1234"));
    }

    @Test
    public void noticesArePolledOnTheTimer() throws Exception {
        // lastNoticeId is static state, reset before the first poll.
        MyApp.lastNoticeId = null;
        // Advancing the main looper's clock by one TIMER_PERIOD fires the service's timer once.
        // ShopServer's notices action returns a single notice a call, so each firing brings one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SMSService.TIMER_PERIOD));
        waitFor(() -> notice(501) != null);
        assertEquals("今日系统维护时间 23:00-23:30，期间订单照常接收。", notice(501));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SMSService.TIMER_PERIOD));
        waitFor(() -> notice(502) != null);
        // ShopServer records each nid it hands to a shop and skips those, so with no newer unsent
        // notice left the body is empty.
        assertEquals("", signedGet("读取我的通知URL", "")); // asked again without nid, as the app does
    }

    @Test
    public void vendorPhoneRelaysTheSmsTheServerQueued() throws Exception {
        // With app_tel set to the shop's own number, an incoming SMS is relayed to the server. The
        // server answers with the oldest entry of its FIFO outbox for this phone to send.
        prefs().edit().putString("app_tel", SHOP).commit();
        receiveSms(CUSTOMER, "hello");
        // the first SMS the server queued is the registration code for the shop phone
        assertTrue(lastSms(SHOP).startsWith("您的验证码是"));
    }

    @Test
    public void screenOffKeepsTheCpuAwakeAndAShakeWakesTheScreen() throws Exception {
        // wakeLock is static on SMSService. It must be held after SCREEN_OFF and released after
        // SCREEN_ON.
        prefs().edit().putBoolean("cpulivestate", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor(() -> SMSService.wakeLock.isHeld());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor(() -> !SMSService.wakeLock.isHeld());

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0, 0, 0}).build());
        // The two readings are 50 ms apart, with a jump from 0 to 100 on each axis. The held lock
        // checked below must be a new one, not the CPU lock.
        Thread.sleep(50);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{100, 100, 100}).build());
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screen != SMSService.wakeLock && screen.isHeld());
    }

    @Test
    public void aCancelThatFailedGoesOutWhenTheNetworkComesBack() throws Exception {
        receiveSms(CUSTOMER, "1.1");
        lastSms(CUSTOMER);
        // With the proxy on port 1, the app's requests have nothing to answer them, so the cancel
        // below fails and lands in today's WaitforDeleteOrder file.
        System.setProperty("http.proxyPort", "1");
        receiveSms(CUSTOMER, "qx");
        String queue = "WaitforDeleteOrder" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        waitFor(() -> FileOperate.readFile(queue) != null);
        // a retry that fails again does not queue the cancel twice
        OrderOperations.processWaitingDelete(app, null);
        // The pause lets the retry finish before the queue is read. One entry shows that the
        // failed retry did not append the cancel again.
        Thread.sleep(1000);
        assertEquals(1, new JSONArray(FileOperate.readFile(queue)).length());
        // With the proxy back on the server, a connectivity broadcast carrying a connected wifi
        // NetworkInfo sends the queued cancel to the server and the customer.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        assertTrue(lastSms(CUSTOMER).contains("您的订单已取消"));
        assertTrue(todayOrders().contains("\"state\":4"));
    }

    @Test
    public void aNetworkChangeOnADeviceWithoutMobileRadioIsFollowed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // No mobile NetworkInfo, as on a device without a mobile radio. The change must still be
        // recorded as connected over wifi and not over mobile.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.networkConnected && service.wifiConnected && !service.mobileConnected);
    }

    @Test
    public void anOrderTheServerMissedIsResentOnTheTimer() throws Exception {
        System.setProperty("http.proxyPort", "1");
        receiveSms(CUSTOMER, "1.2");
        // The failed save leaves the SMS in UnsaveCustomerSMS. After the proxy points back, one
        // timer period is enough for the resend.
        waitFor(() -> FileOperate.readFile("UnsaveCustomerSMS") != null);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SMSService.TIMER_PERIOD));
        assertTrue(lastSms(CUSTOMER).contains("已收到您的订单"));
        assertTrue(todayOrders().contains("\"phone\":\"" + CUSTOMER + "\""));
    }

    @Test
    public void alarmAndBootStartTheServiceAgain() throws Exception {
        // getNextStartedService in setUp already took the first start off Robolectric's list, so
        // the two starts counted here come from the alarm and boot broadcasts.
        app.sendBroadcast(new Intent("com.example.suanllbz.intent.alarm.action"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> shadowOf(app).getAllStartedServices().size() == 2);
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            assertEquals(SMSService.class.getName(), started.getComponent().getClassName());
        }
    }
}
