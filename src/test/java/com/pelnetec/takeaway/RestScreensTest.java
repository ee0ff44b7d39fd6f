package com.pelnetec.takeaway;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** X2: the screens nothing starts are declared, open with their layouts and close from their exit. */
@RunWith(RobolectricTestRunner.class)
public class RestScreensTest {

    private static Activity open(Class<? extends Activity> c) throws Exception {
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), c), 0);
        return Robolectric.setupActivity(c);
    }

    @Test
    public void orphanScreensOpenWithTheirLayouts() throws Exception {
        Activity sina = open(SinaWeibo.class);
        sina.findViewById(R.id.sinaExit).performClick();
        assertTrue(sina.isFinishing());
        Activity set = open(AutoReplyRuleSet.class);
        set.findViewById(R.id.mReturn).performClick();
        assertTrue(set.isFinishing());
        assertTrue(open(AutoReplyRuleList.class).findViewById(R.id.ruleList) instanceof ListView);
    }
}
