/*
 * Sends a protocol's commands one at a time, the queue/ack/retry part of fitblekit's
 * FBKSendCommand without its FF framing. sendCmd queues a command; the head of the queue goes out
 * through sendBleCmdData and stays in flight until the protocol acknowledges the device's reply
 * with onCmdResponse, which ends it through sendBleCmdResult and starts the next one. When no reply
 * comes within the command's time, it is written again, up to SEND_NUMBER_MAX writes in all;
 * after the last one it is dropped (sendBleCmdResult false) and the queue moves on, so a silent
 * device cannot stall it. With the default time of 1000 ms a command is dropped after 3 s, the
 * timeout the device APIs give most requests. An onCmdResponse with nothing in flight is ignored.
 *
 * The timer runs on the main looper. Callers may be on any thread, so the queue is guarded by the
 * object's monitor.
 */
package com.belnolix.oneblekit.sdk.core.ble.protocol;

import android.os.Handler;
import android.os.Looper;

import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;

import java.util.ArrayList;
import java.util.List;

public class CmdSender {
    /** Writes of one command, the first one included. */
    public static final int SEND_NUMBER_MAX = 3;

    private OBKCmdSenderCallBack m_senderCallBack;
    //指令队列
    private List<OBKCmdValues> m_cmdQueueArray = new ArrayList<OBKCmdValues>();
    //正在等待回复的指令
    private OBKCmdValues m_bufferCmd = null;
    private int m_sendNumber = 0;

    private Handler m_handler = new Handler(Looper.getMainLooper());
    private Runnable m_timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            cmdTimeOut();
        }
    };

    public CmdSender(OBKCmdSenderCallBack senderCallBack) {
        m_senderCallBack = senderCallBack;
    }

    /**
     * Queues a command; it goes out at once when nothing is in flight. null is ignored.
     */
    public void sendCmd(OBKCmdValues cmdValues) {
        if (cmdValues == null) {
            return;
        }
        synchronized (this) {
            m_cmdQueueArray.add(cmdValues);
        }
        sendNextCmd();
    }

    /**
     * The device answered the command in flight: it is ended with the given result and the next
     * one goes out.
     */
    public void onCmdResponse(boolean isSucceed) {
        OBKCmdValues cmdValues;
        synchronized (this) {
            if (m_bufferCmd == null) {
                return;
            }
            m_handler.removeCallbacks(m_timeOutRunnable);
            cmdValues = m_bufferCmd;
            m_bufferCmd = null;
        }
        m_senderCallBack.sendBleCmdResult(isSucceed, cmdValues);
        sendNextCmd();
    }

    /**
     * Forgets the queue and the command in flight without ending them.
     */
    public synchronized void clearCmd() {
        m_handler.removeCallbacks(m_timeOutRunnable);
        m_cmdQueueArray.clear();
        m_bufferCmd = null;
    }

    /*
     * The callbacks are called outside the monitor, so a callback may take its own locks and call
     * back into this sender from any thread.
     */
    private void sendNextCmd() {
        OBKCmdValues cmdValues;
        synchronized (this) {
            if (m_bufferCmd != null || m_cmdQueueArray.isEmpty()) {
                return;
            }
            cmdValues = m_cmdQueueArray.remove(0);
            m_bufferCmd = cmdValues;
            m_sendNumber = 1;
            // The timer is armed before the write, so an answer that arrives inside the write
            // call finds it and cancels it.
            m_handler.postDelayed(m_timeOutRunnable, cmdValues.getTime());
        }
        m_senderCallBack.sendBleCmdData(cmdValues);
    }

    private void cmdTimeOut() {
        OBKCmdValues cmdValues;
        boolean isSendAgain;
        synchronized (this) {
            if (m_bufferCmd == null) {
                return;
            }
            cmdValues = m_bufferCmd;
            isSendAgain = m_sendNumber < SEND_NUMBER_MAX;
            if (isSendAgain) {
                m_sendNumber++;
                m_handler.postDelayed(m_timeOutRunnable, cmdValues.getTime());
            } else {
                m_bufferCmd = null;
            }
        }

        if (isSendAgain) {
            // 重发
            m_senderCallBack.sendBleCmdData(cmdValues);
        } else {
            // 放弃这条指令，继续下一条
            m_senderCallBack.sendBleCmdResult(false, cmdValues);
            sendNextCmd();
        }
    }
}
