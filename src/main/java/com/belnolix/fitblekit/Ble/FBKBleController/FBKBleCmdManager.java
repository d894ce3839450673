/*
 * Queues pending BLE commands first in, first out, with one lock around every add, take and clear
 * so several threads can share the queue.
 */
package com.belnolix.fitblekit.Ble.FBKBleController;

import com.belnolix.fitblekit.Ble.BleCommand.PYBleCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FBKBleCmdManager {
    volatile List<PYBleCommand> bleCmdArray = new ArrayList<PYBleCommand>();//缓存的数据
    private Lock m_cmdLock = new ReentrantLock();//锁

    public FBKBleCmdManager() {

    }

    //存入PYBleCommand
    public void addBleCommand(PYBleCommand cmd) {

        m_cmdLock.lock();
        bleCmdArray.add(cmd);
        m_cmdLock.unlock();
    }

    //实时获取PYBleCommand
    public PYBleCommand getBleCommand() {

        PYBleCommand cmd = null;
        m_cmdLock.lock();

        // An empty queue yields null at once rather than waiting, so callers must poll and
        // null-check.
        if (bleCmdArray.size() > 0) {
            cmd = bleCmdArray.get(0);
            // Removing index 0 shifts the remaining elements down by one.
            bleCmdArray.remove(0);
        }

        m_cmdLock.unlock();
        return cmd;
    }

    public void clearBleCommand() {

        m_cmdLock.lock();
        bleCmdArray.clear();
        m_cmdLock.unlock();
    }
}
