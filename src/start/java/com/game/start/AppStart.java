/*
 * Drives the whole app under Robolectric as a runnable check: a local KycStandInServer on a free
 * port takes the place of the remote endpoints, AppActivity is launched through the package's
 * launcher intent, a few static calls are made as the Lua side would make them, and goKyc then
 * opens CreditPersonActivity, whose screen is rendered into a PNG under target. Results go to
 * standard output rather than assertions, so the run passes unless something throws. idle pumps
 * the main looper in real time so server answers posted back to the main thread are handled before
 * the screen is drawn.
 */
package com.game.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.game.cocos2dx.AppActivity;
import com.game.pay.PayUTool;
import com.prilaren.model.CreditPersonActivity;
import com.prilaren.model.hyperUtil.HyperUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.KycStandInServer;

/**
 * Starts the app as Android would (launcher intent) under Robolectric, makes a few of the calls
 * the game's Lua side makes (the engine stand-in prints what Lua receives), then opens the KYC
 * screen through AppActivity.goKyc against the stand-in server and writes target/kyc-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-port-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which url() then carries.
        KycStandInServer server = KycStandInServer.start(0);
        System.out.println("KYC stand-in server at " + server.url());
        // Both endpoints are appended to the server url, so it ends with a slash; the line below
        // drops that last character for PayUTool, e.g. a url ending in :5000/ becomes one ending
        // in :5000.
        HyperUtils.endpointAadhaar = server.url() + "readAadhaar";
        HyperUtils.endpointFace = server.url() + "verifyPair";
        PayUTool.HTTP_URL = server.url().substring(0, server.url().length() - 1);

        Application app = RuntimeEnvironment.getApplication();
        // the system's sticky battery broadcast, as a device has it
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // Gives AppActivity the same MAIN / LAUNCHER intent a home screen would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(AppActivity.class, launch).setup();
        System.out.println("AppActivity started; Lua calls:");
        // The sticky intent above holds level 40 on scale 50, which is 80 percent.
        System.out.println("getBatteryLevel() = " + AppActivity.getBatteryLevel());
        // What Lua receives from these calls is printed by the engine side, not here; idle(500)
        // then lets any work they posted to the main thread run.
        AppActivity.getApkVersionCode(1);
        AppActivity.channelName(2);
        AppActivity.getAdjustClickLabel(3);
        idle(500);

        AppActivity.goKyc(server.url(), "user-1", "device-1");
        // goKyc only starts an activity; Robolectric records the start on the application instead
        // of launching it, so the intent is taken from the shadow and the activity is built by
        // hand.
        Intent kyc = shadowOf(app).getNextStartedActivity();
        CreditPersonActivity screen = Robolectric.buildActivity(CreditPersonActivity.class, kyc).setup().get();
        // Three seconds of looper pumping let the screen's server calls answer before it is drawn.
        idle(3000);
        View root = screen.getWindow().getDecorView();
        // setup() has laid out the decor view, so its size follows the w400dp-h800dp xhdpi
        // qualifiers at two pixels per dp, and NATIVE graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/kyc-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("KYC screen drawn to " + png.getAbsolutePath());
        server.stop();
    }

    /** Lets network answers and posted work reach the main thread. */
    private static void idle(long millis) throws InterruptedException {
        // Wall-clock time, because the server answers on its own threads; each pass runs what is
        // queued on the main looper and sleeps 50 ms, so 500 ms gives about ten passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
