/*
 * Drives the chainring, trainer and remote API classes against simulated BLE devices under
 * Robolectric, with the Android BLE classes replaced by shadows. Each test connects an API, sends
 * requests with a Reply as the OBKAllCmdCallback, and runs the simulated world until an answer
 * arrives. It then checks both the decoded results and the hex of every frame written to the
 * device. Callback interfaces are dynamic proxies that log each call by method name and pass it to
 * the replaceable react step, which lets a test chain requests off callbacks the way the app's
 * centers do. tearDown disconnects every API the test connected and waits for the links to drop.
 */
package com.belnolix.oneblekit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnolix.oneblekit.BleDFU.OBKBleDfuModel;
import com.belnolix.oneblekit.BleDFU.OBKDfuVersionModel;
import com.belnolix.oneblekit.Chainring.API.OBKApiChainring;
import com.belnolix.oneblekit.Chainring.API.OBKApiChainringCallBack;
import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Chainring.Protocol.OBKChainZeroInfo;
import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.CycTrainer.API.OBKApiCycTrainer;
import com.belnolix.oneblekit.CycTrainer.API.OBKApiCycTrainerCallback;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycGearRatioInfo;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycPairingInfo;
import com.belnolix.oneblekit.Remote.API.OBKApiRemote;
import com.belnolix.oneblekit.Remote.API.OBKApiRemoteCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.ble.BleAdapterShadow;
import stubs.ble.BleDeviceShadow;
import stubs.ble.BleGattShadow;
import stubs.ble.BleScannerShadow;
import stubs.ble.BleWorld;
import stubs.ble.SimController;
import stubs.ble.SimDevice;
import stubs.ble.SimPowerMeter;
import stubs.ble.SimTrainer;

/**
 * The three device modules as the app's PY*Center and screens use them: API request → GATT write
 * → simulated device → notification → the module's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {BleAdapterShadow.class, BleDeviceShadow.class, BleGattShadow.class, BleScannerShadow.class})
public class DeviceApiChainTest {

    // Every API passed to connect, so tearDown can disconnect each one.
    private final List<OBKApiBase> apis = new ArrayList<>();
    /** Every API callback by method name, with its first argument. */
    private final Map<String, List<Object>> events = new ConcurrentHashMap<>();
    /** The next step a center takes on a callback. */
    private volatile BiConsumer<String, Object> react = (name, arg) -> { };

    /** The answer of one request. */
    private static final class Reply implements OBKAllCmdCallback {
        /**
         * At most one of these is expected to be set. volatile so the wait conditions in ok and in
         * the timeout test see a value as soon as the answering thread writes it.
         */
        volatile Object ok, error;

        @Override
        public void onSuccess(Object result) {
            ok = result;
        }

        @Override
        public void onError(Object result) {
            error = result;
        }
    }

    @Before
    public void setUp() {
        // Runs before each test, so the simulated world is in place before the test adds its
        // devices.
        BleWorld.install();
    }

    @After
    public void tearDown() {
        for (OBKApiBase api : apis) api.disconnectBle();
        // Waits up to 2 s until no API reports a connection, so the next test does not start with
        // links still open.
        BleWorld.runUntil(() -> apis.stream().noneMatch(a -> a.isConnected), 2000);
    }

    private <T> T callback(Class<T> type) {
        // Object methods are answered in the handler itself: equals by identity, hashCode by
        // identity hash, and toString as "callback". This lets the proxy be compared and stored
        // without being logged as an event.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "callback";
            }
            // Only the first argument of a callback is kept, appended in arrival order under the
            // method's name.
            events.computeIfAbsent(method.getName(), k -> new CopyOnWriteArrayList<>()).add(args[0]);
            react.accept(method.getName(), args[0]);
            // Returning null fits callback methods declared void.
            return null;
        }));
    }

    private Object last(String event) {
        List<Object> list = events.get(event);
        // Null if the callback never fired; otherwise the argument of its latest call.
        return list == null ? null : list.get(list.size() - 1);
    }

    /** As PY*Center.start*Center and the screens do: register the receiver, connect by MAC and name. */
    private <A extends OBKApiBase> A connect(A api, SimDevice device) {
        // Added before connecting, so tearDown disconnects the API even when the connect assertion
        // below fails.
        apis.add(api);
        api.registerBleListenerReceiver();
        api.connectBluetooth(device.mac(), device.name());
        // Fails the test if the link is not up within 5 s of simulated running.
        assertTrue("connected", BleWorld.runUntil(() -> api.isConnected, 5000));
        return api;
    }

    private static Object ok(Consumer<OBKAllCmdCallback> request) {
        // Each request gets a fresh Reply. The request must end in onSuccess within 5 s, and its
        // result is returned for the caller to check.
        Reply reply = new Reply();
        request.accept(reply);
        assertTrue("answered", BleWorld.runUntil(() -> reply.ok != null || reply.error != null, 5000));
        assertNull(reply.error);
        return reply.ok;
    }

    // Collects, in write order and as hex, only the writes whose characteristic UUID equals
    // SimPowerMeter.WRITE.
    private static List<String> requests(SimDevice device) {
        List<String> out = new ArrayList<>();
        for (SimDevice.Write w : device.writes()) {
            if (w.uuid.equals(SimPowerMeter.WRITE)) out.add(SimDevice.hex(w.value));
        }
        return out;
    }

    @Test
    public void powerMeterCalibrationTuningAndActivationComeBack() {
        SimPowerMeter meter = BleWorld.add(new SimPowerMeter());
        // The meter is set to report a failed zero calibration with offset 0x0123. The request
        // still succeeds and hands back status 0 and that offset.
        meter.zeroCalOk = false;
        meter.zeroOffset = 0x0123;
        OBKApiChainring api = connect(new OBKApiChainring(RuntimeEnvironment.getApplication(),
                callback(OBKApiChainringCallBack.class)), meter);

        OBKChainZeroInfo zero = (OBKChainZeroInfo) ok(api::enterZeroCalMode);
        assertEquals(0x0123, zero.zeroDiffValue);
        assertEquals(0, zero.zeroStatus);
        // 95 is 0x5F, so the frame is A7 05 06 5F 11: header A7, total length 5, command 06,
        // value, and the low byte of the sum of the preceding bytes (A7+05+06+5F = 0x111, giving
        // 11).
        assertEquals(1, ok(r -> api.powerTuning(95, r)));
        assertEquals(95, ok(api::getPowerTuning));
        OBKActivateInfo activate = new OBKActivateInfo();
        activate.activateStatus = 1;
        // 1700000000 is 0x6553F100. It goes into the activation frame after status 01 as four
        // big-endian bytes, ending with checksum 5B (the low byte of 0x25B).
        activate.activateTimestamp = 1700000000L;
        assertEquals(1, ok(r -> api.activateDevice(activate, r)));
        OBKActivateInfo read = (OBKActivateInfo) ok(api::getActivateInfo);
        assertEquals(1, read.activateStatus);
        assertEquals(1700000000L, read.activateTimestamp);

        // One frame for each request, in call order. The zero-calibration frame uses header A5,
        // and all the others use header A7.
        assertEquals(List.of("A50401AA", "A705065F11", "A70407B2", "A70901016553F1005B", "A70402AD"), requests(meter));
    }

    @Test
    public void powerMeterDfuSendsTheWholeImageWithProgressAndResult() {
        SimPowerMeter meter = BleWorld.add(new SimPowerMeter());
        // This must match the "V1.2.0" check in react, or DFU mode is never entered.
        meter.softVersion = new int[]{1, 2, 0};
        byte[] image = new byte[2000];
        new Random(7).nextBytes(image);
        // The API is created without connecting, so that react is in place before the BleConnected
        // callback arrives.
        OBKApiChainring api = new OBKApiChainring(RuntimeEnvironment.getApplication(), callback(OBKApiChainringCallBack.class));
        // PYChainingCenter's connect chain, then PowerDfuActivity's steps
        react = (name, arg) -> {
            // The chain runs in this order: connected → battery read → DFU info → DFU version →
            // enter DFU mode → send image. Each step starts only when the previous step's callback
            // arrives.
            if (name.equals("bleConnectStatus") && arg == OBKBleDeviceStatus.BleConnected) api.readDeviceBattery();
            if (name.equals("deviceBattery")) api.getDFUInfo();
            if (name.equals("dfuInfo")) api.getDFUVersion();
            if (name.equals("dfuVersion") && ((OBKDfuVersionModel) arg).softVersion.equals("V1.2.0")) api.enterDFUMode();
            if (name.equals("dfuMode")) api.sendDFUFile(image);
        };
        connect(api, meter);
        // Up to 10 s for the whole chain, including all image packets.
        assertTrue(BleWorld.runUntil(() -> events.containsKey("dfuResult"), 10000));

        assertEquals(76, last("deviceBattery"));
        assertTrue(((OBKBleDfuModel) last("dfuInfo")).isSupportDfu);
        assertEquals("V1.0.0", ((OBKDfuVersionModel) last("dfuVersion")).hardVersion);
        assertEquals(true, last("dfuMode"));
        assertEquals(true, last("dfuResult"));
        assertArrayEquals(image, meter.dfuImage());
        // 185-byte packets (MTU 247): 179 file bytes each, 12 packets, one progress step per packet
        List<Object> progress = events.get("dfuProgress");
        // 2000 bytes at 179 per packet need 12 packets, because 11 × 179 = 1969 leaves 31 bytes
        // for a twelfth, and the last progress value is 100.
        assertEquals(12, progress.size());
        assertEquals(100, progress.get(11));
        List<String> sent = requests(meter);
        // These use the same length-command-checksum framing with header A2. For example, A2+04+80
        // = 0x126 gives checksum 26.
        assertEquals(List.of("A2048026", "A2048127", "A20401A7"), sent.subList(0, 3));
        // A data packet is 185 bytes, which is 370 hex characters.
        assertEquals(185 * 2, sent.get(3).length());
        // The final frame, command 05, follows the last image packet.
        assertEquals("A20405AB", sent.get(sent.size() - 1));
    }

    @Test
    public void controllerIsPairedWithTheTrainerAndGearsAreSet() {
        SimController controller = BleWorld.add(new SimController());
        SimTrainer trainer = BleWorld.add(new SimTrainer());
        // The remote and the trainer are two separate connections, each with its own callback
        // proxy and event log entries.
        OBKApiRemote remote = connect(new OBKApiRemote(RuntimeEnvironment.getApplication(),
                callback(OBKApiRemoteCallback.class)), controller);
        OBKApiCycTrainer cyc = connect(new OBKApiCycTrainer(RuntimeEnvironment.getApplication(),
                callback(OBKApiCycTrainerCallback.class)), trainer);

        // ControlSetActivity: the code goes to the controller, then code and controller name to the trainer
        assertEquals(1, ok(r -> remote.setPairing(48213597L, r)));
        assertEquals(48213597L, ok(remote::getPairing));
        OBKCycPairingInfo pairing = new OBKCycPairingInfo();
        pairing.pairingCode = 48213597L;
        pairing.bleName = controller.name();
        // The trainer frame A5 13 18 carries the same four code bytes, then the name length 0x0A,
        // the ten ASCII bytes of THINK VS01, and checksum 6E, for 19 bytes in all.
        assertEquals(1, ok(r -> cyc.setPairingInfo(pairing, r)));
        OBKCycPairingInfo paired = (OBKCycPairingInfo) ok(cyc::getPairingInfo);
        assertEquals(1, paired.connectStatus);
        assertEquals(48213597L, paired.pairingCode);
        assertEquals("THINK VS01", paired.bleName);
        // The object the getter returns is the very one passed to the realPairingInfo callback.
        assertSame(paired, last("realPairingInfo"));

        // 12 is 0x0C, written as A5 05 16 0C CC.
        assertEquals(1, ok(r -> cyc.setGearRatio(12, r)));
        OBKCycGearRatioInfo gears = (OBKCycGearRatioInfo) ok(cyc::getGearRatio);
        assertEquals(12, gears.gearRatio);
        assertEquals(1, gears.currentGear);
        assertSame(gears, last("realGearRatioInfo"));

        assertEquals(List.of("F2080102DFAE5DE7", "F20402F8"), requests(controller));
        assertEquals(List.of("A5131802DFAE5D0A5448494E4B20565330316E", "A50419C2", "A505160CCC", "A50417C0"),
                requests(trainer));
    }

    @Test
    public void unansweredRequestsEndInTimeOut() {
        SimPowerMeter meter = BleWorld.add(new SimPowerMeter());
        SimTrainer trainer = BleWorld.add(new SimTrainer());
        SimController controller = BleWorld.add(new SimController());
        // All three devices are set silent, so every request is written but never answered.
        meter.silent = trainer.silent = controller.silent = true;
        OBKApiChainring chain = connect(new OBKApiChainring(RuntimeEnvironment.getApplication(),
                callback(OBKApiChainringCallBack.class)), meter);
        OBKApiCycTrainer cyc = connect(new OBKApiCycTrainer(RuntimeEnvironment.getApplication(),
                callback(OBKApiCycTrainerCallback.class)), trainer);
        OBKApiRemote remote = connect(new OBKApiRemote(RuntimeEnvironment.getApplication(),
                callback(OBKApiRemoteCallback.class)), controller);

        Reply[] replies = {new Reply(), new Reply(), new Reply()};
        chain.getPowerTuning(replies[0]);
        cyc.setGearRatio(5, replies[1]);
        remote.setPairing(48213597L, replies[2]);
        // A shared 8 s limit for all three replies to fail.
        assertTrue(BleWorld.runUntil(() -> replies[0].error != null && replies[1].error != null
                && replies[2].error != null, 8000));

        for (Reply r : replies) {
            // An unanswered request ends in onError with the string "TimeOut" and never in
            // onSuccess.
            assertEquals("TimeOut", r.error);
            assertNull(r.ok);
        }
        // Even without an answer, the first attempt of each request was written to its device.
        assertEquals("A70407B2", requests(meter).get(0));
        // A gear ratio of 5 gives A5 05 16 05 C5.
        assertEquals("A5051605C5", requests(trainer).get(0));
        assertEquals("F2080102DFAE5DE7", requests(controller).get(0));
    }
}
