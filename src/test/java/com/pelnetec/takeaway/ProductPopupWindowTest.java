/*
 * Shows a ProductPopupWindow over a bare Activity and drives its form. enter fills the sort, name
 * and price fields and submits them, preview lists what was saved, and a row's delete button
 * removes it. click idles the main looper after every tap, so toasts and list changes made by
 * posted work are visible to the next assertion.
 */
package com.pelnetec.takeaway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Local product entry (ProductPopupWindow): products are added to SQLite, previewed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPopupWindowTest {
    private View popup;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        ProductPopupWindow window = new ProductPopupWindow(activity, anchor, "");
        window.showAtLocation(anchor, 17, 0, 0);
        popup = window.getContentView();
    }

    private void click(View view, int id) {
        view.findViewById(id).performClick();
        // Runs whatever the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form and submits it; a null field keeps the placeholder text it opens with. */
    private void enter(String sort, String name, String price) {
        int[] ids = {R.id.productSort, R.id.productName, R.id.productPrice};
        String[] values = {sort, name, price};
        for (int i = 0; i < 3; i++) {
            if (values[i] != null) {
                ((EditText) popup.findViewById(ids[i])).setText(values[i]);
            }
        }
        click(popup, R.id.submit);
    }

    @Test
    public void aProductIsAddedPreviewedAndDeleted() {
        // The space inside the name is gone in the preview row, and the price 15 reads back as
        // 15.0.
        enter("套餐", "红烧 排骨饭", "15");
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());

        click(popup, R.id.preview);
        ListView list = (ListView) popup.findViewById(R.id.p_list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("红烧排骨饭(套餐)", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("价格：15.0元", ((TextView) row.findViewById(R.id.price)).getText().toString());

        // Deleting the only product empties the list, and the popup toasts that no product has
        // been entered.
        click(row, R.id.del);
        assertEquals("尚未输入产品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aLocalProductNeedsANameAndAPrice() {
        // A null name keeps the placeholder and an empty price is refused. Both submits toast the
        // same refusal, and preview finds nothing saved.
        enter("套餐", null, "15");
        enter("套餐", "红烧排骨饭", "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请填写内容!", ShadowToast.getTextOfLatestToast());
        click(popup, R.id.preview);
        assertEquals("尚未输入产品", ShadowToast.getTextOfLatestToast());
    }
}
