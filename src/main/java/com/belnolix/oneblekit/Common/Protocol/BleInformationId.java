/*
 * Results shared by every device type, one per data callback of OBKApiBaseCallBack. ProtocolBase
 * reports them as 1000 + ordinal, BleManager passes the ordinal to bleBaseResultData and
 * OBKApiBase.baseResultData decodes it with values().
 */
package com.belnolix.oneblekit.Common.Protocol;

public enum BleInformationId {
    BleInfoBattery,
    BleInfoManufacturerName,
    BleInfoModelString,
    BleInfoSerialNumber,
    BleInfoHardVersion,
    BleInfoFirmVersion,
    BleInfoSoftVersion,
    BleInfoSystemId,
    BleInfoVersion,
    BleInfoMacAddress,
    BleInfoCustomerName,
    BleInfoBaseInfo,
    BleInfoDfuInfo,
    BleInfoDfuVersion,
    BleInfoDfuMode,
    BleInfoDfuProgress,
    BleInfoDfuResult
}
