package com.belnolix.fitblekit.Protocol.HubConfig;

/**
 * Ordinals are the cmdKey values in FBKProtocolHubConfig.receiveApiCmd; inserting or reordering
 * constants shifts every command after that point.
 */
public enum FBKHubConfigCmd {
    //Device login
    HubConfigCmdLogin,
    //Get devicepassword
    HubConfigCmdGetPassword,
    //Set devicepassword
    HubConfigCmdSetPassword,
    //Get device connectionWIFIMode (AP/STA)
    HubConfigCmdGetWifiMode,
    //Set device connectionWIFIMode (AP/STA)
    HubConfigCmdSetWifiMode,
    //Get devicewifiAccount password
    HubConfigCmdGetWifiSTA,
    //Set devicewifiAccount password
    HubConfigCmdSetWifiSTA,
    // GetwifiNetwork parameters
    HubConfigCmdGetWifiSocket,
    // Setwificonfiguration parameters
    HubConfigCmdSetWifiSocket,
    // Get device network mode
    HubConfigCmdGetNetWorkMode,
    // Set device network mode
    HubConfigCmdSetNetWorkMode,
    // GetNote string
    HubConfigCmdGetRemark,
    // SetNote string
    HubConfigCmdSetRemark,
    // GetIpaddress and port number
    HubConfigCmdGetIpKey,
    // ScanwifiNearby list
    HubConfigCmdScanWifi,
    // Restart
    HubConfigCmdRestart,
    // reset
    HubConfigCmdReset,
    // GetwifiConnection status
    HubConfigCmdGetWifiStatus,
    // Get4GThe network'sname ofAPN
    HubConfigCmdGet4GAPN,
    // Set4GThe network'sname ofAPN
    HubConfigCmdSet4GAPN,
    // Set data type (binary/json)
    HubConfigCmdDataType,
    // Setwifiorsigfox,lora,uart,ethernetWhether to start scanning
    HubConfigCmdScanSwitch,
    // Set scan parameters
    HubConfigCmdScanInfo,
    // Get the hubGeneral status, difference status, etc
    HubConfigCmdSystemStatus,
    // GetIPV4information
    HubConfigCmdGetIPV4,
    // SetIPV4information
    HubConfigCmdSetIPV4,
    // setlora channel
    HubConfigCmdSetLora,
    // Diagnosis/positionlora channel
    HubConfigCmdDiagnosisLora
}
