/*
 * Exercises DoubleCheckUtil's clone checks and AppActivity's static isDoubleOpenApp against a
 * Robolectric-built AppActivity. Setting the process uid and passing real or missing data paths
 * makes each check answer true or false.
 */
package com.game.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.cocos2dx.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DoubleCheckUtilTest {

    @Test
    public void eachOfTheFourChecksFindsAClone() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        DoubleCheckUtil util = new DoubleCheckUtil(activity);
        String dataDir = activity.getApplicationInfo().dataDir;
        String missing = dataDir + "/no/such/dir";

        ShadowProcess.setUid(10123);
        assertFalse(util.isSysDoubleApp());
        // Android splits a uid by 100000, so this value is app id 10123 under user 10, while the
        // plain 10123 above is under user 0 and not flagged.
        ShadowProcess.setUid(10 * 100000 + 10123);
        assertTrue(util.isSysDoubleApp());

        assertTrue(AppActivity.isDoubleOpenApp(dataDir));
        assertFalse(AppActivity.isDoubleOpenApp(missing));
        assertTrue(util.isDoubleOpenApp(dataDir));
        assertFalse(util.isDoubleOpenApp(missing));

        // The file cannot be made there, which counts as a clone.
        assertTrue(util.isDoubleOpenAppEx(missing));
        // check() answers true here, with the uid still at the user-10 value.
        assertTrue(util.check());
    }
}
