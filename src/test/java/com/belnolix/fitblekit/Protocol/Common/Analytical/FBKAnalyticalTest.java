package com.belnolix.fitblekit.Protocol.Common.Analytical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

    private final List<FBKResultType> types = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final FBKAnalytical analytical = new FBKAnalytical((data, type, sender) -> {
        types.add(type);
        values.add(data);
    });

    // FF, flag, packet length, payload, sum: the framing FBKSendCommand writes
    private static byte[] packet(int flag, byte[] message, int from, int to) {
        byte[] p = new byte[to - from + 4];
        p[0] = (byte) 0xFF;
        p[1] = (byte) flag;
        p[2] = (byte) p.length;
        System.arraycopy(message, from, p, 3, to - from);
        int sum = 0;
        for (int i = 0; i < p.length - 1; i++) {
            sum += p[i] & 0xff;
        }
        p[p.length - 1] = (byte) sum;
        return p;
    }

    @Test
    public void splitMessageIsJoinedAndRecordsDispatched() {
        analytical.receiveBleData(packet(0x80, STEPS, 0, 16));
        assertTrue(types.isEmpty());

        analytical.receiveBleData(packet(0xC1, STEPS, 16, STEPS.length));
        assertEquals(Arrays.asList(FBKResultType.ResultAck, FBKResultType.ResultDeviceVersion, FBKResultType.ResultSyncing), types);
        assertEquals(Arrays.asList(0x0102, 1), values.subList(0, 2));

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
        badLast[badLast.length - 1]++;

        analytical.receiveBleData(first);
        analytical.receiveBleData(badLast);
        analytical.receiveBleData(last);
        analytical.receiveBleData(first);
        analytical.receiveBleError();
        analytical.receiveBleData(last);
        assertTrue(types.isEmpty());

        analytical.receiveBleData(first);
        analytical.receiveBleData(last);
        assertEquals(FBKResultType.ResultAck, types.get(0));
    }
}
