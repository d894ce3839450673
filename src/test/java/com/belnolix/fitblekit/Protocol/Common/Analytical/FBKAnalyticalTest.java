/*
 * Drives the shared BLE parsing code with hand-built frames. FBKAnalytical joins split packets,
 * checks each packet's sum byte, and passes results to a lambda that records type and value in two
 * parallel lists. FBKProtocolHubConfig is fed a notify characteristic and its writes are captured,
 * while FBKAnalyticalRecord is fed record and file buffers and its callbacks append to one list.
 * The helper packet builds the framing and records builds zero-filled record buffers; each test
 * then reads the lists in call order. JUnit creates a new instance for each test method, so every
 * test starts with empty lists.
 */
package com.belnolix.fitblekit.Protocol.Common.Analytical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.HubConfig.FBKProtocolHubConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FBKAnalyticalTest {
    // message 0x0102: records (sort 04), one-minute steps (type 01) with three step/calorie pairs
    private static final byte[] STEPS = {0x01, 0x02, 0x04, 0x10, 0x01, 0x02, 0x0C,
            0x01, 0x06, 0x65, 0x53, (byte) 0xF1, 0x00, 10, 1, 20, 2, 30, 3};
    // message 0x0003: records over (type FF)
    private static final byte[] OVER = {0x00, 0x03, 0x04, 0x10, 0x01, 0x02, 0x01, (byte) 0xFF};

    /**
     * types and values grow together, one entry for each callback, so index i of each belongs to
     * the same result.
     */
    private final List<FBKResultType> types = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final FBKAnalytical analytical = new FBKAnalytical((data, type, sender) -> {
        types.add(type);
        values.add(data);
    });

    // FF, flag, packet length, payload, sum: the framing FBKSendCommand writes
    private static byte[] packet(int flag, byte[] message, int from, int to) {
        // Four bytes beyond the payload: head, flag, length and sum; packet(0x80, STEPS, 0, 16) is
        // 20 bytes, and the rest of the 19-byte STEPS, bytes 16 to 18, makes a 7-byte packet.
        byte[] p = new byte[to - from + 4];
        p[0] = (byte) 0xFF;
        p[1] = (byte) flag;
        // The length byte counts the whole packet, head and sum included.
        p[2] = (byte) p.length;
        System.arraycopy(message, from, p, 3, to - from);
        int sum = 0;
        // The sum covers every byte before the last one, and the cast at the end keeps its low 8
        // bits; masking with 0xff adds a byte such as 0xFF as 255, not as -1.
        for (int i = 0; i < p.length - 1; i++) {
            sum += p[i] & 0xff;
        }
        p[p.length - 1] = (byte) sum;
        return p;
    }

    @Test
    public void splitMessageIsJoinedAndRecordsDispatched() {
        analytical.receiveBleData(packet(0x80, STEPS, 0, 16));
        // Nothing is dispatched while only the first part has arrived.
        assertTrue(types.isEmpty());

        analytical.receiveBleData(packet(0xC1, STEPS, 16, STEPS.length));
        assertEquals(Arrays.asList(FBKResultType.ResultAck, FBKResultType.ResultDeviceVersion, FBKResultType.ResultSyncing), types);
        // The first value is the message number 0x0102 that the STEPS comment gives.
        assertEquals(Arrays.asList(0x0102, 1), values.subList(0, 2));

        // The step records come out only once the over message arrives, as the last result.
        analytical.receiveBleData(packet(0x00, OVER, 0, OVER.length));
        assertEquals(FBKResultType.ResultRecordData, types.get(types.size() - 1));
        List<Map<String, Object>> steps = (List<Map<String, Object>>) ((Map) values.get(values.size() - 1)).get("steps1MinRecord");
        assertEquals(3, steps.size());
        assertEquals("30", steps.get(2).get("steps"));
    }

    @Test
    public void badChecksumOrLinkErrorDropsPartialMessage() {
        byte[] first = packet(0x80, STEPS, 0, 16);
        byte[] last = packet(0xC1, STEPS, 16, STEPS.length);
        byte[] badLast = last.clone();
        // Raising the last byte breaks the sum of that one packet only.
        badLast[badLast.length - 1]++;

        analytical.receiveBleData(first);
        analytical.receiveBleData(badLast);
        // A correct last packet fed after a rejected one has nothing to join to and gives nothing,
        // so the bad sum also dropped the first part that was held.
        analytical.receiveBleData(last);
        analytical.receiveBleData(first);
        // A link error also discards the first part already held, so the last packet that follows
        // is again ignored.
        analytical.receiveBleError();
        analytical.receiveBleData(last);
        assertTrue(types.isEmpty());

        analytical.receiveBleData(first);
        analytical.receiveBleData(last);
        // The same two packets sent in order still parse afterwards, so the drops leave no state
        // behind.
        assertEquals(FBKResultType.ResultAck, types.get(0));
    }

    @Test
    public void aHubGetsItsTimeSetOnceItReportsItsVersion() {
        List<byte[]> written = new ArrayList<>();
        FBKProtocolHubConfig hub = new FBKProtocolHubConfig(new FBKProtocolBaseCallBack() {
            @Override
            public void writeBleData(byte[] data, FBKProtocolBase protocolBase) {
                written.add(data);
            }

            @Override
            public void setCharacteristicNotification(String uuid, boolean receive, FBKProtocolBase protocolBase) {
            }

            @Override
            public void analyticalBleData(Object allData, int dataID, FBKProtocolBase protocolBase) {
            }

            @Override
            public void synchronizationStatus(FBKBleDeviceStatus bleStatus, FBKProtocolBase protocolBase) {
            }

            @Override
            public void writeCmdData(byte[] dataArray, String uuid, FBKProtocolBase protocolBase) {
            }
        });
        // Only the UUID and the value are set, with properties and permissions at 0; the value is
        // OVER sent whole in one packet with flag 0x00.
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(FBKBleUuids.UUID_COMMON_NOTIFY), 0, 0);
        notify.setValue(packet(0x00, OVER, 0, OVER.length));

        hub.receiveBleData(notify);
        // the set-time frame: FF 00 length, message number, then category 01, version 10, sub command 08
        byte[] setTime = written.get(written.size() - 1);
        // Masking with 0xff lets the signed bytes compare with the unsigned expected values.
        assertEquals(Arrays.asList(0x01, 0x10, 0x08), Arrays.asList(setTime[5] & 0xff, setTime[6] & 0xff, setTime[7] & 0xff));
    }

    /**
     * Shared by the record tests; results from analyticalRecord, fitFileList and fitFileData all
     * land here in call order.
     */
    private final List<Object> recordResults = new ArrayList<>();
    private final FBKAnalyticalRecord record = new FBKAnalyticalRecord(new FBKAnalyticalRecord.FBKAnalyticalRecordCallBack() {
        @Override
        public void analyticalRecord(Object obj, FBKAnalyticalRecord fbkAnalyticalRecord) {
            recordResults.add(obj);
        }

        @Override
        public void fitFileList(List<Map<String, Object>> fileNames, FBKAnalyticalRecord fbkAnalyticalRecord) {
            recordResults.add(fileNames);
        }

        @Override
        public void fitFileData(byte[] fitData, FBKAnalyticalRecord fbkAnalyticalRecord) {
            recordResults.add(fitData);
        }
    });

    // head byte, then `records` whole records of `size` bytes, then a tail one byte short of another
    private static byte[] records(int head, int size, int records) {
        // For records(0x04, 8, 2) the buffer is 1 + 16 + 7 = 24 bytes, all zero after the head.
        byte[] bytes = new byte[1 + size * records + size - 1];
        bytes[0] = (byte) head;
        return bytes;
    }

    /**
     * The timeout makes a parse that never moves past a short tail fail, instead of hanging the
     * run.
     */
    @Test(timeout = 20000)
    public void aTailShorterThanOneRecordEndsThePacket() {
        record.analyticalRecord(records(0x03, 22, 1));
        record.analyticalRecord(records(0x04, 8, 2));
        record.analyticalRecord(records(0x06, 12, 1));
        // The first result is read only after this one-byte 0xFF packet, and it holds all three
        // packets above.
        record.analyticalRecord(new byte[]{(byte) 0xFF});
        Map<String, List<?>> result = (Map<String, List<?>>) recordResults.get(0);
        // Each count equals the records argument, so the 21-, 7- and 11-byte tails added no
        // record.
        assertEquals(1, result.get("speedRecord").size());
        assertEquals(2, result.get("trainRecord").size());
        assertEquals(1, result.get("everyDayRecord").size());

        // 26 bytes: one 13-byte record and a 12-byte tail; the test expects this to add exactly
        // one more result.
        record.analyticalWeightData(records(0x00, 13, 1));
        assertEquals(2, recordResults.size());
    }

    @Test
    public void eachFitFileListHoldsOnlyItsOwnNames() {
        byte[] name = {0x01, 0x01, 0x00, 0x00, 0x00, 0x10, 'a'};
        byte[] end = {(byte) 0xFF};
        record.analyticalFitFile(name);
        record.analyticalFitFile(end);
        record.analyticalFitFile(name);
        record.analyticalFitFile(end);
        // Each list holds one name, so the second list does not carry over the first list's name.
        assertEquals(1, ((List<?>) recordResults.get(0)).size());
        assertEquals(1, ((List<?>) recordResults.get(1)).size());
    }
}
