/*
 * Starts the app as a device would, with Robolectric standing in for the Android device and the
 * stand-ins of stubs/ for the vendor's servers and the BLE devices: MyApplication (from the
 * manifest) first, then the launcher NewMainActivity, with the BLE permissions granted as a user
 * would grant them. Prints the texts on screen and writes a PNG screenshot (start.png in the build
 * folder). Not a test: its name keeps it out of the normal test run.
 *     mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornevel.thinkridertools.NewMainActivity;
import com.nornevel.thinkridertools.base.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.ble.BleAdapterShadow;
import stubs.ble.BleDeviceShadow;
import stubs.ble.BleGattShadow;
import stubs.ble.BleScannerShadow;
import stubs.ble.BleWorld;
import stubs.ble.SimController;
import stubs.ble.SimPowerMeter;
import stubs.ble.SimSpeedSensor;
import stubs.ble.SimTrainer;
import stubs.http.VendorServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the BLE stand-in (stubs.ble): its shadows here, its devices installed at the top of start()
@Config(shadows = {BleAdapterShadow.class, BleDeviceShadow.class, BleGattShadow.class, BleScannerShadow.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        VendorServer server = VendorServer.start();
        try {
            BleWorld.install();
            BleWorld.add(new SimTrainer());
            BleWorld.add(new SimPowerMeter());
            BleWorld.add(new SimController());
            BleWorld.add(new SimSpeedSensor("THINK S1", "F0:00:00:00:0A:01", 1234, -5678, 901234));
            String[] permissions = PermissionHelper.blePermissions().toArray(new String[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("build.dir", "target"), "start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
