/*
 * Feeds hand-built product JSON to OrderOperations.loadProductList. The tests check the cap on
 * list length, that prior products come first, how each JSON field lands on Detail, and that text
 * that is not JSON gives an empty list.
 */
package com.pelnetec.suanllbz.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The product list the server sends (DataParser 212) as the SMS replies use it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aLongListKeepsItsPriorProductsFirst() {
        String json = "";
        for (int pid = 1; pid <= 12; pid++) {
            // Each product has price pid+0.5, remain pid and limited pid%2+1, and only pid 12 is
            // prior.
            json += ",{\"pid\":" + pid + ",\"name\":\"菜" + pid + "\",\"price\":" + (pid + 0.5) + ",\"sort\":\"1\",\"status\":20,\"remain\":"
                    + pid + ",\"prior\":" + (pid == 12 ? 1 : 0) + ",\"limited\":" + (pid % 2 + 1) + "}";
        }

        List<Detail> list = OrderOperations.loadProductList(context, "[" + json.substring(1) + "]");
        // Twelve products are cut to ten: prior pid 12 comes first, then pids 1 to 9 in order.
        assertEquals(10, list.size());
        Detail first = list.get(0);
        assertEquals(12, first.getCode());
        assertEquals("菜12", first.getLabel());
        assertEquals(12.5, first.getAmount(), 0);
        // Field mapping traced for pid 12: price 12.5 is the amount, remain 12 is the group,
        // status is 20, prior 1 is the version, and limited 12%2+1 = 1 is the supply state. For
        // pid 1 the supply state is 1%2+1 = 2.
        assertEquals(12, first.getGroup());
        assertEquals(20, first.getStatus());
        assertEquals(1, first.getVersion());
        assertEquals(1, first.getSupplyState());
        assertEquals(1, list.get(1).getCode());
        assertEquals(2, list.get(1).getSupplyState());
        assertEquals(9, list.get(9).getCode());
    }

    @Test
    public void aLimitAboveTenFillsUpWithTheOtherProducts() {
        // Raises the list cap to 12 through the saved rule. The ten prior products take ten
        // places, and pids 11 and 12 fill the rest.
        context.getSharedPreferences("TakeawayServiceSettings", 0).edit().putString("myRule_" + AppConfig.KEY_MAX_COUNT, "12").commit();
        String json = "";
        for (int pid = 1; pid <= 13; pid++) {
            json += ",{\"pid\":" + pid + ",\"name\":\"菜" + pid + "\",\"price\":1,\"sort\":\"1\",\"status\":0,\"remain\":0,\"prior\":" + (pid <= 10 ? 1 : 0) + ",\"limited\":1}";
        }

        List<Detail> list = OrderOperations.loadProductList(context, "[" + json.substring(1) + "]");
        assertEquals(12, list.size());
        assertEquals(12, list.get(11).getCode());
    }

    @Test
    public void aListThatIsNotJsonGivesNoProducts() {
        assertTrue(OrderOperations.loadProductList(context, "<html>").isEmpty());
    }
}
