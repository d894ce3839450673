/*
 * Bike computer API wrapper that turns public calls into numbered commands for an
 * FBKManagerController and relays that controller's events to a FBKApiBikeComputerCallBack. The
 * constructor creates the controller with the anonymous listener held in
 * m_managerControllerCallBack and tags it as a bike computer. It stores the caller's listener both
 * here and in the base class field, so inherited helpers reach the same object. Commands set the
 * clock and time zone and list, read or delete FIT files. Connection events, generic results and
 * FIT list or file data come back through the listener.
 */
package com.belnolix.fitblekit.API.BikeComputer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.BikeComputer.FBKBikeComputerCmd;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 文件功能：单车码表类
 */
public class FBKApiBikeComputer extends FBKApiBsaeMethod {
    private final static String TAG = "FBKApiBikeComputer";
    //自定义的代理
    protected FBKApiBikeComputerCallBack m_apiBikeComputerCallBack;
    //自定义的管理类代理
    protected FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {
        @Override
        public void bleConnectError(String error, FBKManagerController managerController) {
            m_apiBikeComputerCallBack.bleConnectError(error, FBKApiBikeComputer.this);
        }

        @Override
        public void bleConnectStatus(FBKBleDeviceStatus connectStatus, FBKManagerController managerController) {

            // The inherited connection flag is refreshed before the listener is told, so a
            // listener that queries the connection state from inside the callback sees the new
            // value.
            isConnected = isBleConnected(connectStatus);
            m_apiBikeComputerCallBack.bleConnectStatus(connectStatus, FBKApiBikeComputer.this);

        }

        @Override
        public void bleConnectStatusLog(String logString, FBKManagerController managerController) {
            m_apiBikeComputerCallBack.bleConnectStatusLog(logString, FBKApiBikeComputer.this);
        }

        @Override
        public void bleConnectInfo(String information, FBKManagerController managerController) {
            m_apiBikeComputerCallBack.bleConnectInfo(information, FBKApiBikeComputer.this);
        }

        @Override
        public void bleCommonResult(Object resultData, FBKManagerController managerController) {
            commonCmdResult((Map) resultData, m_apiBikeComputerCallBack);
        }

        @Override
        public void bleWriteDataResult(boolean isSucceed, FBKManagerController managerController) {

        }

        @Override
        public void bleConnectResult(Object resultData, int resultKey, FBKManagerController managerController) {
            // Every result first goes through the shared base handling, and the two FIT-specific
            // kinds are then also passed to their own callbacks. resultKey is used as an index
            // into FBKResultType's values, so it must be a valid ordinal or the array lookup
            // throws.
            baseResultData(resultData, resultKey, m_apiBikeComputerCallBack);

            if (FBKResultType.values()[resultKey] == FBKResultType.ResultFitList) {
                m_apiBikeComputerCallBack.getNameList(resultData, FBKApiBikeComputer.this);
            } else if (FBKResultType.values()[resultKey] == FBKResultType.ResultRecordData) {
                m_apiBikeComputerCallBack.getFitFileData(resultData, FBKApiBikeComputer.this);
            }
        }

        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> charUuidArray, FBKManagerController managerController) {

        }

    };

    /**
     * 类的初始化，在调用扫描或连接设备时，必须先调用初始化方法
     *
     * @param context 上下文
     */
    public FBKApiBikeComputer(Context context, FBKApiBikeComputerCallBack apiBikeComputerCallBack) {
        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        m_managerController.setDeviceType(FBKBleDeviceType.BleBikeComputer);

        this.m_apiBikeComputerCallBack = apiBikeComputerCallBack;
        m_apiBaseCallBack = this.m_apiBikeComputerCallBack;
    }

    /**
     * 设置标准时间
     *
     * @param timeDate 应设置的时间
     */
    public void setUTC(Date timeDate) {
        // Each command is sent as the ordinal of its FBKBikeComputerCmd constant, so the number
        // sent depends on the enum's declaration order.
        int cmd = FBKBikeComputerCmd.BikeComputerCmdSetTime.ordinal();
        m_managerController.receiveApiCmd(cmd, timeDate);
    }

    /**
     * 读取存储的fit列表（文件名）
     */
    public void getFitNameList() {
        int cmd = FBKBikeComputerCmd.BikeComputerCmdGetFitList.ordinal();
        m_managerController.receiveApiCmd(cmd, "");
    }

    /**
     * 读取指定的fit文件
     */
    public void getFitFile(String fitFileName) {
        int cmd = FBKBikeComputerCmd.BikeComputerCmdGetFitFile.ordinal();
        m_managerController.receiveApiCmd(cmd, fitFileName);
    }

    /**
     * 删除fit相关，可以删除指定文件，指定记录，所有记录
     *
     * @param fitFileName   要删除的文件名
     * @param deleteFitType 类型
     */
    public void deleteFitFile(String fitFileName, FBKDeleteFitType deleteFitType) {
        // The delete command is chosen from the type, and all three commands send the same file
        // name argument. A null type, or any type not listed here, sends nothing.
        if (deleteFitType == FBKDeleteFitType.DeleteFitTypeFile) {
            int cmd = FBKBikeComputerCmd.BikeComputerCmdDeleteFit.ordinal();
            m_managerController.receiveApiCmd(cmd, fitFileName);
        } else if (deleteFitType == FBKDeleteFitType.DeleteFitTypeRecord) {
            int cmd = FBKBikeComputerCmd.BikeComputerCmdDeleteFitHis.ordinal();
            m_managerController.receiveApiCmd(cmd, fitFileName);
        } else if (deleteFitType == FBKDeleteFitType.DeleteFitTypeFileAndRecord) {
            int cmd = FBKBikeComputerCmd.BikeComputerCmdDeleteFitAll.ordinal();
            m_managerController.receiveApiCmd(cmd, fitFileName);
        }
    }

    /**
     * 设置FIT时间戳为当地的时区
     *
     * @param timeZone 当地时区
     */
    public void setFitTimeZone(int timeZone) {
        int cmd = FBKBikeComputerCmd.BikeComputerCmdSetZone.ordinal();
        m_managerController.receiveApiCmd(cmd, timeZone);
    }
}
