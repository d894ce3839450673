package com.belnolix.fitblekit.Protocol.ECG;

/**
 * FBKProtocolECG.receiveApiCmd turns an int key into one of these constants by ordinal, so
 * reordering them changes which command a key means.
 */
public enum ECGCmdNumber {
    //设置绑定灯的颜色
    ECGSetColor,
    //设置ECG开始绘制
    ECGSendSwitch,
}
