/*
 * Checks CmdSender's queue on Robolectric's paused main looper. Only one command is written at a
 * time, and each acknowledgment reports success for the command in flight and writes the next
 * queued one. A command with no answer is written three times, then reported as failed before the
 * queue moves on.
 */
package com.belnolix.oneblekit.sdk.core.ble.protocol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmdSenderTest {

    private final List<String> events = new ArrayList<>();
    private final CmdSender sender = new CmdSender(new OBKCmdSenderCallBack() {
        @Override
        public void sendBleCmdData(OBKCmdValues cmd) {
            events.add("send " + cmd.getSendUuid());
        }

        @Override
        public void sendBleCmdResult(boolean ok, OBKCmdValues cmd) {
            events.add(ok + " " + cmd.getSendUuid());
        }
    });

    private static OBKCmdValues cmd(String name) {
        OBKCmdValues values = new OBKCmdValues();
        values.setSendUuid(name);
        return values;
    }

    @Test
    public void oneCommandInFlightUntilAcknowledged() {
        // An acknowledgment with nothing in flight produces no event.
        sender.onCmdResponse(true);
        sender.sendCmd(cmd("a"));
        sender.sendCmd(cmd("b"));
        // b waits in the queue while a is in flight.
        assertEquals(Collections.singletonList("send a"), events);

        sender.onCmdResponse(true);
        // The first acknowledgment completes a and sends b, the second completes b, and the third
        // finds nothing in flight and adds nothing.
        sender.onCmdResponse(true);
        sender.onCmdResponse(true);
        assertEquals(List.of("send a", "true a", "send b", "true b"), events);
    }

    @Test
    public void silentDeviceGetsResendsThenTheQueueMovesOn() {
        sender.sendCmd(cmd("a"));
        sender.sendCmd(cmd("b"));
        // At 2999 ms, a has been written three times and the wait after its last write has not yet
        // run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(List.of("send a", "send a", "send a"), events);

        // One more millisecond reaches 3000 ms: a is reported failed, and b is written straight
        // after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("send a", "send a", "send a", "false a", "send b"), events);
    }
}
