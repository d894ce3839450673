package com.belnolix.fitblekit.Protocol.KTBBQ.Analytical;

/**
 * Each constant names one reply kind. Receivers switch on it to know how to cast the callback
 * object.
 */
public enum  FBKKTBBQResultEnum {
    BBQDeviceMac  ,//MAC地址
    BBQDeviceVersion  ,//版本信息

    BBQRealData,//烧烤实时数据

    BBQTemAck,      //设置高低温应答；
    BBQTimeAck,     //设置时间间隔应答；
    BBQUnitAck,     //设置单位应答；
    BBQGetUnit ,    //获取单位应答；
    BBQGetTem,      //查询高低温应答；
    BBQDeleteTem,   //删除高低温应答；
    /**
     * Despite its name, this constant is raised for reply type 0x0F.
     */
    BBQReadyAlarm,  //删除报警应答；
    BBQSetAlarm,    //设置报警值应答；
    BBQDeleteAlarm, //删除报警值应答；
    BBQGetAlarm,    //查询报警值应答；
    BBQGetChannelTime,   //查询温度时间间隔；
}
