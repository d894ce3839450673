/*
 * One command for a CmdSender: its frames (written in order), the characteristic they go to,
 * whether they are file packets (written without response) and how long the sender waits for the
 * device's answer before it resends.
 */
package com.belnolix.oneblekit.Common.Protocol;

import java.util.ArrayList;
import java.util.List;

public class OBKCmdValues {
    private int sidNumber = 0;
    private List<byte[]> cmdArray = new ArrayList<byte[]>();
    private String sendUuid = "";
    private boolean isFile = false;
    /** Wait for the answer, in ms. */
    private int time = 1000;

    public void setSidNumber(int sidNumber) {
        this.sidNumber = sidNumber;
    }

    public List<byte[]> getCmdArray() {
        return cmdArray;
    }

    public void setCmdArray(List<byte[]> cmdArray) {
        this.cmdArray = cmdArray;
    }

    public String getSendUuid() {
        return sendUuid;
    }

    public void setSendUuid(String sendUuid) {
        this.sendUuid = sendUuid;
    }

    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public int getTime() {
        return time;
    }
}
