/*
 * Queues outgoing device commands and sends them one at a time over BLE, resending each until the
 * device acknowledges it. insertQueueData either prefixes a command with a 2-byte sequence number
 * or merges it into a queued entry that has the same leading command byte. setBuferValue moves the
 * queue head into m_buferCmd once nothing is in flight. sendBuferCommand splits that buffer into
 * checksummed frames of at most 20 bytes and writes them through the callback, and a 500 ms Timer
 * calls it again until sendCmdSuseed gets the matching sequence number or six resends have passed.
 * The queue, buffer and resend state are touched only under the instance monitor.
 */
package com.belnolix.fitblekit.Protocol.Common.Command;

import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙数据的队列发送
 */

public class FBKSendCommand {
    private static final String TAG = "FBKSendCommand";
    //指令队列数组
    volatile List<byte[]> m_cmdQueueArray = new ArrayList<>();
    //发送缓存
    volatile byte[] m_buferCmd = null;
    //蓝牙发包序号
    private int m_headerNumber = 1;
    //发送的指令
    volatile byte[] m_againByte = null;
    /**
     * Counts consecutive timer resends of the bytes held in m_againByte; at 6 the buffered command
     * is dropped, so each command is written at most 7 times (the first write plus 6 resends).
     */
    private int m_againNumber = 0;

    //Resend timer, running only while a command awaits its acknowledgement
    private Timer m_timer = null;

    /**
     * Receives every frame this class writes: the split frames of queued commands and the raw
     * acknowledgements.
     */
    private FBKSendCmdCallBack m_sendCmdCallBack;
    public FBKSendCommand(FBKSendCmdCallBack sendCmdCallBack) {
        m_sendCmdCallBack = sendCmdCallBack;
    }

    /**
     * A fresh Timer resends the buffered command every 500 ms until it is acknowledged or dropped.
     * setBuferValue starts it with a command, and it cancels itself once no command is buffered,
     * so an idle sender holds no thread.
     */
    private void startTimer() {
        m_timer = new Timer();
        m_timer.schedule(new TimerTask() {

            @Override
            public void run() {

                // Takes the same monitor as the synchronized methods, so a tick never interleaves
                // with an insert or with an acknowledgement that clears m_buferCmd.
                synchronized (FBKSendCommand.this) {
                    if (m_buferCmd != null) {
                        sendBuferCommand(m_buferCmd);
                    } else {
                        // A null buffer means the last command was acknowledged or dropped with
                        // nothing queued after it; the next setBuferValue sees m_timer as null and
                        // starts a new Timer.
                        m_timer.cancel();
                        m_timer = null;
                    }
                }
            }
        }, 500,500);
    }

    /**
     * 是否需要插入队列
     * @param cmdValue
     */
    public synchronized void insertQueueData(byte[] cmdValue) {
        // An empty command is neither queued nor merged, but setBuferValue still runs below.
        if (cmdValue.length > 0) {
            boolean queueNeedAdd = true;
            byte firstByte = cmdValue[0];
            //判断是否可以直接放在队列中
            for (int i = 0; i < m_cmdQueueArray.size(); i++) {
                // Every queued entry has at least 3 bytes (2 sequence bytes plus a non-empty
                // command), so aQueue[2] is always in range.
                byte[] aQueue = m_cmdQueueArray.get(i);
                // A new command is merged into a queued entry whose first payload byte (index 2,
                // after the two sequence bytes) matches, as long as the merged entry stays under
                // 100 bytes. The new command's first two bytes (command sort and protocol version)
                // are dropped, since they repeat the queued entry's header.
                if (aQueue[2] == firstByte && aQueue.length + cmdValue.length - 2 < 100) {
                    // Example: a queued 10-byte entry and a new 6-byte command give 10 + 6 - 2 =
                    // 14 bytes. The entry keeps its own sequence number and its place in the
                    // queue, and only the first matching entry is used.
                    byte[] mixByte = new byte[aQueue.length + cmdValue.length - 2];
                    int j = 0;
                    for (j = 0; j < aQueue.length; j++) {
                        mixByte[j] = aQueue[j];
                    }
                    for (j = 2; j < cmdValue.length; j ++) {
                        mixByte[j + aQueue.length - 2] = cmdValue[j];
                    }
                    m_cmdQueueArray.set(i, mixByte);
                    queueNeedAdd = false;
                    break;
                }
            }
            //不可以直接放进队列里面
            if (queueNeedAdd) {
                // Prefixes a 2-byte big-endian sequence number; for example 300 gives 0x01 then
                // 0x2C.
                int flag= m_headerNumber/256;
                int flag1= m_headerNumber%256;
                byte[] mAddByte=new byte[cmdValue.length+2];
                mAddByte[0]=(byte)flag;
                mAddByte[1]=(byte)flag1;
                for (int i=0;i< cmdValue.length;i++){
                    mAddByte[2+i]= cmdValue[i];
                }
                m_cmdQueueArray.add(mAddByte);
                m_headerNumber++;
                // The number runs from 1 to 65535 and then wraps back to 1, so 0 is never used.
                if (m_headerNumber>=65536){
                    m_headerNumber=1;
                }
            }
        }
        // Runs after every insert, merged or not; it does nothing while a command still awaits its
        // acknowledgement.
        setBuferValue();
    }

    /**
     * 发送缓冲区设置
     */
    public synchronized void setBuferValue() {
        // Only one command is in flight at a time: the queue head moves into m_buferCmd only after
        // the previous command was acknowledged or dropped.
        if (m_buferCmd ==null && m_cmdQueueArray.size() > 0) {
            //开始执行指令
            byte[] cmdValue = m_cmdQueueArray.get(0);

            //设置缓冲数组的值
            m_buferCmd = new byte[cmdValue.length];
            for (int i = 0; i < cmdValue.length; i++) {
                m_buferCmd[i] = cmdValue[i];
            }
            // Because the head is removed, later inserts can no longer merge into a command that
            // has already been sent.
            m_cmdQueueArray.remove(0);

            sendBuferCommand(m_buferCmd);
            // A timer that is already running is reused, so consecutive commands share one Timer
            // thread.
            if (m_timer == null) {
                startTimer();
            }
        }
    }

    /**
     * 发送成功 依赖设备返回
     */
    public synchronized void sendCmdSuseed(int sortNumber) {
        if (m_buferCmd !=null && m_buferCmd.length>2){
            // Rebuilds the sequence number from the first two bytes, so buffer bytes 0x01, 0x2C
            // give 300. An acknowledgement with another number, or one that arrives when nothing
            // is buffered, is ignored.
            if ((m_buferCmd[0]&0xff)*256+(m_buferCmd[1]&0xff)==sortNumber){
                m_buferCmd =null;
                setBuferValue(); //开始下一包数据传输
            }
        }
    }

    /**
     * 开始发送缓冲区的指令
     */
    private synchronized void sendBuferCommand(byte[] cmdValue) {
        if (cmdValue==null)return;

        int flag= m_headerNumber/256;
        int flag1= m_headerNumber%256;
        byte[] mAddByte=new byte[cmdValue.length+2];
        mAddByte[0]=(byte)flag;
        mAddByte[1]=(byte)flag1;
        for (int i=0;i< cmdValue.length;i++){
            mAddByte[2+i]= cmdValue[i];
        }

        if (cmdValue==null)
            return;
        // Repeated writes of a command that FBKSpliceBle.compareByte reports equal to the last one
        // written are counted; a different command restarts the count at 0.
        if (m_againByte != null){
            if (FBKSpliceBle.compareByte(cmdValue,m_againByte)){
                // Reaching 6 drops the command unacknowledged and moves straight on to the next
                // queued one, so the write below is skipped.
                if (m_againNumber >=6){
                    m_buferCmd =null;
                    m_againByte =null;
                    m_againNumber =0;
                    setBuferValue();
                    return;
                }
                m_againNumber++;
            }else{
                m_againNumber =0;
            }
        }else{
            m_againNumber =0;
        }
        // Keeps a copy of the bytes about to be written for the comparison on the next tick.
        m_againByte =new byte[cmdValue.length];
        for (int m=0;m< cmdValue.length;m++){
            m_againByte[m]=cmdValue[m];
        }


        List<byte[]> arrayM=new ArrayList<>();
        // Each frame is 0xFF, a frame marker, the frame length, up to 16 payload bytes and a
        // checksum, so no frame exceeds 20 bytes. A buffer of up to 16 bytes fits in one frame
        // with marker 0.
        if (cmdValue.length<=16){
            byte[]m_cmd=new byte[cmdValue.length+4];
            // The checksum is the low byte of the sum of every preceding frame byte. The header
            // bytes 0xFF (-1 as a signed byte), 0 and length+4 add up to length+3, and neither the
            // extra 256 nor a negative sum changes the low 8 bits that the byte cast keeps.
            int mCheck= cmdValue.length+3+256;// 加256 自然溢出的方式减掉256
            m_cmd[0]=-1;
            m_cmd[1]=0;
            m_cmd[2]=(byte) m_cmd.length;
            for (int mm=0;mm< cmdValue.length;mm++){
                m_cmd[mm+3]= cmdValue[mm];
                mCheck+=cmdValue[mm];
            }
            m_cmd[m_cmd.length-1]=(byte)(mCheck%256);
            arrayM.add(m_cmd);
        }else{
            // Longer buffers are split into ceil(length/16) frames. For example, 40 bytes give
            // frames of 16, 16 and 8 payload bytes with markers 0x80, 0x81 and 0xC2, and the last
            // frame is 12 bytes long.
            int allNumber=cmdValue.length/16;
            if (cmdValue.length % 16!=0){
                allNumber++;
            }
            for (int i=0;i<allNumber;i++){
                if (i==(allNumber-1)){
                    int lastNumber=cmdValue.length-i*16;
                    byte[]m_cmd=new byte[lastNumber+4];
                    // The header bytes -1, i+192 and lastNumber+4 sum to lastNumber+i+195, plus
                    // the neutral 256.
                    int mCheck=lastNumber+3+i+192+256;//增加i的值是因为每包都要累计加一 加256 自然溢出的方式减掉256
                    m_cmd[0]=-1;
                    m_cmd[1]=(byte)(i+192);
                    m_cmd[2]=(byte)m_cmd.length;
                    for (int mm=i*16;mm< cmdValue.length;mm++){
                        m_cmd[mm+3-i*16]= cmdValue[mm];
                        mCheck+=cmdValue[mm];
                    }
                    m_cmd[m_cmd.length-1]=(byte)(mCheck%256);
                    arrayM.add(m_cmd);
                }else{
                    byte[]m_cmd=new byte[20];
                    // 403 is the header sum 147+i (from -1, 128+i and 20) plus 256.
                    int mCheck=i+403;//增加i的值是因为每包都要累计加一
                    m_cmd[0]=-1;
                    m_cmd[1]=(byte)(i+128);
                    m_cmd[2]=(byte)20;
                    for (int mm=i*16;mm<i*16+16;mm++){
                        m_cmd[mm+3-i*16]= cmdValue[mm];
                        mCheck+=cmdValue[mm];
                    }
                    m_cmd[19]=(byte)(mCheck%256);
                    arrayM.add(m_cmd);
                }
            }
        }
        // All frames of the command go to the callback in order within this call, with no wait
        // between them.
        for(int i=0;i<arrayM.size();i++){
            m_sendCmdCallBack.writeBleData(arrayM.get(i), this);


        }
    }

    /**
     * 发送应答信号，不用等待设备返回
     * @param cmdValue
     */
    public void sendAckCommand(byte[] cmdValue) {
        // Bypasses the queue, the sequence number, the framing and the resend timer, and is not
        // synchronized: the bytes reach the callback exactly as given.
        m_sendCmdCallBack.writeBleData(cmdValue, this);
    }
}
