/*
 * Checks two command behaviours: that the user-info command's byte at index 4 holds the count of
 * bytes after its five-byte header, and that a queued command is written again and again until it
 * is acknowledged, after which the resending thread finishes.
 */
package com.belnolix.fitblekit.Protocol.Common.Command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FBKCommandTest {

    @Test
    public void userInfoLengthByteCountsItsParameters() {
        // A default FBKParaUserInfo is enough here, because the check compares the stored count
        // with the actual frame length whatever the values are.
        byte[] userInfo = new FBKCommandList().setUserInfo(new FBKParaUserInfo());
        assertEquals(userInfo.length - 5, userInfo[4]);
    }

    @Test
    public void aCommandIsResentUntilAckedAndThenTheSenderHoldsNoThread() throws InterruptedException {
        List<Thread> writers = Collections.synchronizedList(new ArrayList<>());
        // The write callback records the calling thread on every write, so the list size counts
        // writes and its last entry is the thread that does the resends.
        FBKSendCommand sender = new FBKSendCommand((data, sendCommand) -> writers.add(Thread.currentThread()));
        sender.insertQueueData(new FBKCommandList().getTotalRecord());
        // 800 ms leaves room for at least one resend after the first write.
        Thread.sleep(800);
        assertTrue(writers.size() >= 2);
        Thread resender = writers.get(writers.size() - 1);

        // Acknowledging the command must end the resend loop; the join gives that thread at most 2
        // s to finish before isAlive is checked.
        sender.sendCmdSuseed(1);
        resender.join(2000);
        assertFalse(resender.isAlive());
    }
}
