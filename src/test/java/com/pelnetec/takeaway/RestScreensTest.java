/*
 * Opens the remaining screens: CFMainActivity's menu entries, screens that nothing starts, and
 * every DetailActivity action. open first asks the PackageManager for the activity, so a screen
 * missing from the manifest fails the test there instead of being started. Menu entries are tapped
 * through tap and checked by the activity started, the popup shown, or a toast.
 */
package com.pelnetec.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.order.AssignTaskFragment;
import com.pelnetec.suanllbz.order.CfOrderListFragment;
import com.pelnetec.suanllbz.order.ContactFragment;
import com.pelnetec.suanllbz.order.PhoneSettingFragment;
import com.pelnetec.suanllbz.order.PublishFragment;
import com.pelnetec.suanllbz.order.RulePopupFragment;
import com.pelnetec.suanllbz.order.SetPromotionFragment;
import com.pelnetec.suanllbz.order.ShopTestBase;
import com.pelnetec.suanllbz.order.WriteOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * X1: the menu as an activity (CFMainActivity), each entry opening its screen; X2: the screens
 * nothing starts; and DetailActivity showing the fragment of each action.
 */
public class RestScreensTest extends ShopTestBase {

    private Activity open(Class<? extends Activity> c) throws Exception {
        // getActivityInfo throws NameNotFoundException when the manifest does not declare c.
        activity.getPackageManager().getActivityInfo(new ComponentName(activity, c), 0);
        return Robolectric.setupActivity(c);
    }

    @Test
    public void everyEntryOfTheMenuActivityOpensItsScreen() throws Exception {
        Activity menu = open(CFMainActivity.class);
        View entries = menu.getWindow().getDecorView();
        // These entries are hidden in the menu activity.
        for (int id : new int[] {R.id.start, R.id.stop, R.id.setPhone, R.id.setName, R.id.ruleList}) {
            assertEquals(View.GONE, entries.findViewById(id).getVisibility());
        }
        // Each pair is a menu entry id and the activity its tap must start; the started intent is
        // taken in turn after each tap.
        Object[][] screens = {{R.id.setcfsupply, CFSupplyManager.class}, {R.id.listcfcalloffhook, CFCallOffhookList.class},
            {R.id.listcfcostumer, CFCostumerList.class}, {R.id.tousulist, CFTouSuList.class},
            {R.id.assistmanager, ProductManager.class}};
        for (Object[] s : screens) {
            tap(entries, (Integer) s[0]);
            assertEquals(((Class<?>) s[1]).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("设置CF配送范围", text(tap(entries, R.id.setcfsendarea).getContentView(), R.id.title));
        assertEquals("暂停营业设置", text(tap(entries, R.id.setworkorrest).getContentView(), R.id.title));
        assertTrue(tap(entries, R.id.setNet) instanceof SetNetPopupWindow);
        assertTrue(tap(entries, R.id.setfreeproduct) instanceof FreeActionPopup);
        tap(entries, R.id.deletesupply);
        // Clearing the supply asks first; the positive answer sends it, and a success toast
        // follows.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        toast("成功");

        prefs.edit().putBoolean("isNetDB", false).commit();
        // In local mode, the product entry of a freshly opened menu shows ProductPopupWindow.
        assertTrue(tap(open(CFMainActivity.class).getWindow().getDecorView(), R.id.setProduct) instanceof ProductPopupWindow);
    }

    @Test
    public void everyDetailActionShowsItsFragment() {
        // Pairs of an action extra and the fragment DetailActivity must place in detail_frame; 12
        // has no entry.
        Object[][] actions = {{10, RulePopupFragment.class}, {11, PublishFragment.class}, {13, WriteOrderFragment.class},
            {14, AssignTaskFragment.class}, {15, ContactFragment.class}, {16, CfOrderListFragment.class},
            {17, SetPromotionFragment.class}, {18, PhoneSettingFragment.class}};
        // Set once before the loop, so every action starts with this order in MyApp.selectedOrder.
        MyApp.selectedOrder = new Product(1, "1.2", 2, 20, "", "13900000001", 0, 1);
        for (Object[] a : actions) {
            Activity detail = Robolectric.buildActivity(DetailActivity.class,
                    new Intent(activity, DetailActivity.class).putExtra("action", (Integer) a[0])).setup().get();
            // Idling commits the fragment before detail_frame is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(a[1], detail.getFragmentManager().findFragmentById(R.id.detail_frame).getClass());
        }
    }

    @Test
    public void orphanScreensOpenWithTheirLayouts() throws Exception {
        // Each orphan screen is started directly: its exit or return button finishes it, and the
        // rule list holds a ListView.
        Activity sina = open(SinaWeibo.class);
        sina.findViewById(R.id.sinaExit).performClick();
        assertTrue(sina.isFinishing());
        Activity set = open(AutoReplyRuleSet.class);
        set.findViewById(R.id.mReturn).performClick();
        assertTrue(set.isFinishing());
        assertTrue(open(AutoReplyRuleList.class).findViewById(R.id.ruleList) instanceof ListView);
    }
}
