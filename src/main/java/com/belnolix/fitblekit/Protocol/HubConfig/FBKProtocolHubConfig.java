/*
 * Maps application commands for a hub onto queued protocol frames and routes the hub's
 * notifications back to the application. FBKCommandList builds the frames. FBKSendCommand queues
 * them and writes them out through the send callback. FBKAnalytical parses incoming notify data
 * and reports results through the analytical callback. The protocolVersion of the shared command
 * list is set only after the device reports its version, and a UTC time frame is queued at that
 * point.
 */
package com.belnolix.fitblekit.Protocol.HubConfig;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKAnalytical;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKAnalyticalCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.Common.Command.FBKCommandList;
import com.belnolix.fitblekit.Protocol.Common.Command.FBKSendCmdCallBack;
import com.belnolix.fitblekit.Protocol.Common.Command.FBKSendCommand;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaHubChannel;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaHubScan;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaHubSocket;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaIPV4Info;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaWiFiSTA;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.Date;
import java.util.Map;

@SuppressWarnings("unused")
public class FBKProtocolHubConfig extends FBKProtocolBase {

    //Log tag
    private static final String TAG = "FBKProtocolHubConfig";

    //Protocol command
    private FBKCommandList m_commandList;
    private FBKSendCommand m_sendCommand;
    private FBKAnalytical m_analytical;

    /**
     * The base callback is stored before the helpers are created, because both anonymous callbacks
     * forward through it.
     */
    public FBKProtocolHubConfig(FBKProtocolBaseCallBack callBack) {
        this.m_protocolBaseCallBack = callBack;
        //Protocol command

        m_commandList = new FBKCommandList();
        // Field initializers run before this constructor body, so m_sendCmdCallBack and
        // m_analyticalCallBack already hold their objects when they are passed in here.
        m_sendCommand = new FBKSendCommand(m_sendCmdCallBack);
        m_analytical = new FBKAnalytical(m_analyticalCallBack);
    }

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        super.receiveBleData(characteristic);

        // Only characteristics that match the common notify UUID go to the parser. Data from any
        // other characteristic is handled by the base class alone.
        if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_NOTIFY)) {
            //Receive data
            byte[] btData = characteristic.getValue();
            m_analytical.receiveBleData(btData);
        }
    }

    /**//////////////////////////A collection of APPs sending data to device commands//////////////////////////*/

    @Override
    public void receiveApiCmd(int cmdKey, Object jsonData) {
        super.receiveApiCmd(cmdKey, jsonData);
        // cmdKey is the ordinal of FBKHubConfigCmd. A key outside 0..values().length-1 throws
        // ArrayIndexOutOfBoundsException, and reordering the enum changes which command each key
        // selects.
        FBKHubConfigCmd cmdNumber = FBKHubConfigCmd.values()[cmdKey];

        if (cmdNumber == FBKHubConfigCmd.HubConfigCmdLogin) {
            //Login
            m_sendCommand.insertQueueData(m_commandList.hubLogin((String) jsonData));
        }
        //Get devicepassword indicator
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGetPassword) {
            // A get request passes an empty password and type 1, with the flag true marking it as
            // a read.
            m_sendCommand.insertQueueData(m_commandList.hubPassword("", 1, true));
        }
        //Set devicepassword
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSetPassword) {

            // The set request expects a Map with the keys "password" (a String) and "type" (an
            // Integer). A missing "type" unboxes null and throws NullPointerException.
            Map<String, Object> params = (Map<String, Object>) jsonData;
            String password = (String) params.get("password");
            int type = (int) params.get("type");

            m_sendCommand.insertQueueData(m_commandList.hubPassword(password, type, false));
        }
        //Get the connection mode of the device
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGetWifiMode) {
            m_sendCommand.insertQueueData(m_commandList.hubWifiMode(1, true));
        }
        //Set the device connection mode
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSetWifiMode) {
            // For the set branches, jsonData must be the matching boxed or object type. A wrong
            // type throws ClassCastException before anything is queued.
            m_sendCommand.insertQueueData(m_commandList.hubWifiMode((int) jsonData, false));
        }
        //Get devicewifiAccount password
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGetWifiSTA) {
            // A read sends a new, unfilled parameter object, with the flag true choosing the get
            // form.
            FBKParaWiFiSTA paraHubWifiSTA = new FBKParaWiFiSTA();
            m_sendCommand.insertQueueData(m_commandList.hubWifiSTA(paraHubWifiSTA, true));
        }
        //Set devicewifiAccount password
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSetWifiSTA) {
            FBKParaWiFiSTA paraHubWifiSTA = (FBKParaWiFiSTA) jsonData;
            m_sendCommand.insertQueueData(m_commandList.hubWifiSTA(paraHubWifiSTA, false));
        }
        //Set get device data upload socket parameters
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGetWifiSocket) {
            FBKParaHubSocket paraHubSocket = new FBKParaHubSocket();
            m_sendCommand.insertQueueData(m_commandList.hubSocketInfo(paraHubSocket, true));
        } else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSetWifiSocket) {
            FBKParaHubSocket paraHubSocket = (FBKParaHubSocket) jsonData;
            m_sendCommand.insertQueueData(m_commandList.hubSocketInfo(paraHubSocket, false));
        }
        //Get device network mode
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGetNetWorkMode) {
            m_sendCommand.insertQueueData(m_commandList.hubNetworkMode(1, true));
        }
        //Set device network mode
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSetNetWorkMode) {
            m_sendCommand.insertQueueData(m_commandList.hubNetworkMode((int) jsonData, false));
        }
        //Get the device remark
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGetRemark) {
            m_sendCommand.insertQueueData(m_commandList.hubRemark("", true));
        }
        //Set device remark
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSetRemark) {
            m_sendCommand.insertQueueData(m_commandList.hubRemark((String) jsonData, false));
        }
        //Get device ip
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGetIpKey) {
            m_sendCommand.insertQueueData(m_commandList.getHubIpKey());
        }
        //Get a list of availablewifi
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdScanWifi) {
            m_sendCommand.insertQueueData(m_commandList.hubScanWifi());
        }
        //Device restart
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdRestart) {
            m_sendCommand.insertQueueData(m_commandList.hubRestart());
        }
        //Factory reset
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdReset) {
            m_sendCommand.insertQueueData(m_commandList.hubReset());
        }
        //Get device wifi connectivity
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGetWifiStatus) {
            m_sendCommand.insertQueueData(m_commandList.getHubWifiStatus());
        }
        //Get 4G set apn
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGet4GAPN) {
            // The get form still casts jsonData to String, so a null or a String payload is
            // accepted here.
            m_sendCommand.insertQueueData(m_commandList.hub4GAPN((String) jsonData, true));
        }
        //Set 4G set apn
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSet4GAPN) {
            m_sendCommand.insertQueueData(m_commandList.hub4GAPN((String) jsonData, false));
        }
        //Set data type (binary/json)
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdDataType) {
            m_sendCommand.insertQueueData(m_commandList.hubSetDataType((int) jsonData));
        }
        //Set scan switch
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdScanSwitch) {
            m_sendCommand.insertQueueData(m_commandList.hubSetScanSwitch((int) jsonData));
        }
        //Set scan parameters
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdScanInfo) {
            FBKParaHubScan hubScan = (FBKParaHubScan) jsonData;
            m_sendCommand.insertQueueData(m_commandList.hubScanInfo(hubScan));
        }
        //Getwifistatus,lora,puckstatus,ethernetetc hubThe overall situation status, as well as the device's time
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSystemStatus) {
            m_sendCommand.insertQueueData(m_commandList.hubSystenStatus());
        }
        //GetIPV4information
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdGetIPV4) {
            // Reading IPv4 passes no parameter object. Only the set branch below supplies one from
            // jsonData.
            m_sendCommand.insertQueueData(m_commandList.hubIPV4Info(null, true));
        }
        //SetIPV4information
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSetIPV4) {
            FBKParaIPV4Info hubIPV4 = (FBKParaIPV4Info) jsonData;
            m_sendCommand.insertQueueData(m_commandList.hubIPV4Info(hubIPV4, false));
        }
        //setlora channelkey
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdSetLora) {
            FBKParaHubChannel channel = (FBKParaHubChannel) jsonData;
            m_sendCommand.insertQueueData(m_commandList.hubSetLoraNo(channel));
        }
        //Diagnose lora channel
        else if (cmdNumber == FBKHubConfigCmd.HubConfigCmdDiagnosisLora) {
            FBKParaHubChannel channel = (FBKParaHubChannel) jsonData;
            m_sendCommand.insertQueueData(m_commandList.hubDiagnosisLoraNo(channel));
        }
    }

    /**
     * After a reconnect caused by a Bluetooth error, the parser is told through receiveBleError,
     * so that parsing can recover.
     */
    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
        m_analytical.receiveBleError();
    }


    /**//////////////////////////Protocol command send callback//////////////////////////*/

    private FBKSendCmdCallBack m_sendCmdCallBack = new FBKSendCmdCallBack() {
        @Override
        public void writeBleData(byte[] btData, FBKSendCommand classType) {
            m_protocolBaseCallBack.writeBleData(btData, FBKProtocolHubConfig.this);
        }
    };

    /**//////////////////////////Analytical device feedback data//////////////////////////*/

    private FBKAnalyticalCallBack m_analyticalCallBack = new FBKAnalyticalCallBack() {
        @Override
        public void bleAnalyticalData(Object anyObject, FBKResultType theKey, FBKAnalytical classType) {
            //Protocol version
            if (theKey == FBKResultType.ResultDeviceVersion) {
                // The version is forwarded to the application before the command list is set up
                // and the time frame is queued.
                m_protocolBaseCallBack.analyticalBleData(anyObject, theKey.ordinal(), FBKProtocolHubConfig.this);

                int dataVersion = (int) anyObject;
                if (dataVersion != 1) {

                }
                // The command list always uses protocol version 1 from here on, whatever value the
                // device reported.
                m_commandList.protocolVersion = 1;

                //Set the device time (FBKHubConfigCmd has no time command, so it is queued here)
                Date theDate = new Date(System.currentTimeMillis());
                // The time is queued right after the version reply, using the current system clock
                // at that moment.
                m_sendCommand.insertQueueData(m_commandList.setUtc(theDate));
            }
            //Device requestsuseed
            else if (theKey == FBKResultType.ResultSendSuseed) {
                int suseed = (int) anyObject;
                // A seed request from the device goes straight to the sender's seed handler and is
                // not reported to the application.
                m_sendCommand.sendCmdSuseed(suseed);
            }
            //Device responduseed
            else if (theKey == FBKResultType.ResultAck) {
                int suseed = (int) anyObject;
                // The ack frame is built from the device's seed and sent through sendAckCommand
                // rather than through the normal queue.
                byte[] btData = m_commandList.getAckCmd(suseed);
                m_sendCommand.sendAckCommand(btData);
            }
            //Wireless data synchronization is complete
            else if (theKey == FBKResultType.ResultRecordData) {
                // The sync-over status is reported first and the record data second, so listeners
                // see the state change before the data arrives.
                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.BleSyncOver, FBKProtocolHubConfig.this);
                m_protocolBaseCallBack.analyticalBleData(anyObject, theKey.ordinal(), FBKProtocolHubConfig.this);
            }
            //Conditions for synchronization
            else if (theKey == FBKResultType.ResultSyncing) {
                // Only the status changes here, and no data is forwarded.
                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.Blesynchronizing, FBKProtocolHubConfig.this);
            }
            //Other callback data information
            else {
                // Any other result is passed on with the FBKResultType ordinal as its key, which
                // is a separate numbering from FBKHubConfigCmd.
                m_protocolBaseCallBack.analyticalBleData(anyObject, theKey.ordinal(), FBKProtocolHubConfig.this);
            }
        }
    };

}
