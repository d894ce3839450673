/*
 * Runs the vendor SDK's PYTRiderApi directly against a SimTrainer, through the BLE shadows and
 * without any app screen. It connects, sets the weight to 82, reads it back, then checks the raw
 * requests the trainer received. A dynamic proxy stands in for the callback interface and records
 * each callback's first argument under its method name. runUntil waits on that map for each step
 * in turn.
 */
package stubs.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApi;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApiCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The trainer chain as the app uses it: PYTRiderApi → GATT write → trainer → notify → parsed callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {BleAdapterShadow.class, BleDeviceShadow.class, BleGattShadow.class, BleScannerShadow.class})
public class TrainerChainTest {

    @Test
    public void weightSetOnTheTrainerIsReadBack() {
        BleWorld.install();
        SimTrainer trainer = BleWorld.add(new SimTrainer());
        // first argument of every callback, by method name
        Map<String, Object> results = new ConcurrentHashMap<>();
        PYTRiderApiCallBack callBack = (PYTRiderApiCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PYTRiderApiCallBack.class}, (proxy, method, args) -> {
                    // Object's methods are answered by the proxy itself, with identity equality
                    // and hash and the text "callBack". That way, storing or comparing the
                    // callback never goes through the recording path.
                    if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "callBack";
                    // Only callbacks with at least two arguments and a non-null first one are
                    // recorded. A later call of the same method overwrites the earlier value.
                    if (args != null && args.length > 1 && args[0] != null) results.put(method.getName(), args[0]);
                    return null;
                });
        PYTRiderApi api = new PYTRiderApi(RuntimeEnvironment.getApplication(), callBack);

        api.connectBluetooth(BleWorld.bluetoothDevice(trainer));
        // Each API call waits for its own callback before the next is made, so the requests reach
        // the trainer in a known order.
        assertTrue(BleWorld.runUntil(() -> results.get("bleConnectStatus") == FBKBleDeviceStatus.BleConnected, 5000));
        api.setWeightValue(82);
        assertTrue(BleWorld.runUntil(() -> results.containsKey("setWeightValue"), 5000));
        api.getWeightValue();
        assertTrue(BleWorld.runUntil(() -> results.containsKey("getWeightValue"), 5000));

        assertEquals(true, results.get("setWeightValue"));
        assertEquals(82, results.get("getWeightValue"));
        List<String> requests = new ArrayList<>();
        for (SimDevice.Write w : trainer.writes()) {
            // Only writes to the trainer's request characteristic are kept, as hex. The assertion
            // below expects exactly the set request, then the get request, in that order.
            if (w.uuid.equals(SimTrainer.WRITE)) requests.add(SimDevice.hex(w.value));
        }
        assertEquals(List.of("A5050C5208", "A5040DB6"), requests);
        api.disconnectBle();
    }
}
