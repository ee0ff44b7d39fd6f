/*
 * Checks that AppConfig.init loads the default server URLs and SMS templates and lays any saved
 * myUrl_ or myRule_ preference over the matching key. It also checks that restoreRule undoes only
 * a rule.
 */
package com.pelnetec.suanllbz.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("TakeawayServiceSettings", 0);

    @Test
    public void savedEditsOverlayTheDefaultsUntilRestored() {
        AppConfig.init(context);
        // Kept so it can be compared after restoreRule, whatever the default text is.
        String orderText = AppConfig.smsTemplates.get(AppConfig.ORDER_TEMPLATE);
        assertEquals("http://service.example/index.php?mod=service&code=getproducts", AppConfig.serverConfig.get("查询产品数据URL"));

        // as SubmitSettingListener and the rules screen save them
        prefs.edit().putString("myUrl_查询产品数据URL", "http://my.example/s.php?code=getproducts")
                .putString("myRule_" + AppConfig.ORDER_TEMPLATE, "已收到<订单明细>").commit();
        // Saved edits take effect only when init runs again.
        AppConfig.init(context);
        assertEquals("http://my.example/s.php?code=getproducts", AppConfig.serverConfig.get("查询产品数据URL"));
        // A key with no saved edit keeps its default.
        assertEquals("http://service.example/index.php?mod=service&code=getallproducts", AppConfig.serverConfig.get("查询全部产品URL"));
        assertEquals("已收到<订单明细>", AppConfig.smsTemplates.get(AppConfig.ORDER_TEMPLATE));

        // Restoring the order template leaves the saved URL edit in place, as the last check
        // shows.
        AppConfig.restoreRule(context, AppConfig.ORDER_TEMPLATE);
        AppConfig.init(context);
        assertEquals(orderText, AppConfig.smsTemplates.get(AppConfig.ORDER_TEMPLATE));
        assertEquals("http://my.example/s.php?code=getproducts", AppConfig.serverConfig.get("查询产品数据URL"));
    }
}
