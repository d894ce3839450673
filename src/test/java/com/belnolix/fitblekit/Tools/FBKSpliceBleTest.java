/*
 * Exercises FBKSpliceBle's byte helpers: bit-field extraction over an inclusive bit range, UUID
 * comparison against a string in another letter case, hex conversion both ways, and decoding of an
 * advertisement's manufacturer data into per-channel readings and a battery value.
 */
package com.belnolix.fitblekit.Tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQResultValue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class FBKSpliceBleTest {

    @Test
    public void bitFieldsAndUuids() {
        // 0x34 is 0011 0100, so bits 4..7 give 3 and bits 0..3 give 4; both bounds are inclusive.
        assertEquals(3, FBKSpliceBle.getIntBit(0x34, 4, 7));
        assertEquals(4, FBKSpliceBle.getIntBit(0x34, 0, 3));
        // The same rule on a 24-bit value: bits 0..11 give the low three hex digits 0x123 and bits
        // 12..23 give 0xABC.
        assertEquals(0x123, FBKSpliceBle.threeBitNumber(0xABC123, 0, 11));
        assertEquals(0xABC, FBKSpliceBle.threeBitNumber(0xABC123, 12, 23));
        assertTrue(FBKSpliceBle.compareUuid(UUID.fromString("0000fd09-0000-1000-8000-00805f9b34fb"), "0000FD09-0000-1000-8000-00805F9B34FB"));
    }

    @Test
    public void hexRoundTrip() {
        byte[] bytes = {0x0A, (byte) 0xFF, 0x00};
        // Hex output is upper case, while parsing accepts lower case.
        assertEquals("0AFF00", FBKSpliceBle.bytesToHexString(bytes));
        assertArrayEquals(bytes, FBKSpliceBle.hexStringToBytes("0aff00"));
    }

    @Test
    public void manufacturerDataAndKTBBQAdvertisement() {
        // flags, then manufacturer data: company 0x1234, type 07, channels 1-3, battery 80
        byte[] adv = FBKSpliceBle.hexStringToBytes("020106" + "0BFF" + "3412" + "07" + "2219" + "4000" + "6183" + "50" + "00");
        // The three-byte flags structure is skipped. The structure of length 0x0B and type FF
        // yields the 10 bytes after its type byte, and the trailing 00 lies past that structure,
        // so it is not part of the result.
        byte[] data = FBKSpliceBle.decodeManufacturerData(adv);
        assertEquals("34120722194000618350", FBKSpliceBle.bytesToHexString(data));

        Map<String, Object> bbq = FBKSpliceBle.bleMacAddress(data);
        List<FBKKTBBQResultValue> values = (List<FBKKTBBQResultValue>) bbq.get("value");
        assertEquals(3, values.size());
        assertEquals(1, values.get(0).getChannelId());
        // The entry 0x2219 is read as channel 1 with value 0x19 = 25.
        assertEquals(25, values.get(0).getValue());
        assertTrue(values.get(0).isStatus());
        // unit code 3 marks a negative reading: 0x6183 is channel 3, -3
        assertEquals(3, values.get(2).getChannelId());
        assertEquals(-3, values.get(2).getValue());
        // The battery byte 0x50 comes back as the decimal string "80".
        assertEquals("80", bbq.get("power"));

        // An advertisement without a manufacturer-data structure gives null rather than an empty
        // array, and a four-byte payload of another shape gives a null map.
        assertNull(FBKSpliceBle.decodeManufacturerData(FBKSpliceBle.hexStringToBytes("020106")));
        assertNull(FBKSpliceBle.bleMacAddress(FBKSpliceBle.hexStringToBytes("34120119")));
    }
}
