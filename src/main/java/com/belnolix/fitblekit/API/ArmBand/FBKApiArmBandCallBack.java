package com.belnolix.fitblekit.API.ArmBand;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaAcceleration;

import java.util.List;

/**
 * Callbacks for arm band results, each paired with the FBKApiArmBand that produced it. Many
 * payloads are typed Object, so the receiver must cast them to the type given in each method's
 * notes, for example Double for the temperatures.
 */
public interface FBKApiArmBandCallBack extends FBKApiBsaeCallBack{

   /**
    * 实时心率
    * @param event
    * @param apiArmBand
    */
   void realTimeHeartRate(Object event, FBKApiArmBand apiArmBand);

   /**
    * 皮肤温度
    *  @param skinTmp 皮肤温度数据，Double类型
    * @param apiArmBand
    */
   void armBandSkinTemperature(Object skinTmp, FBKApiArmBand apiArmBand);

   /**
    * 环境温度
    * @param tmp 温度值 Double类型
    * @param apiArmBand
    */
   void armBandTemperature(Object tmp, FBKApiArmBand apiArmBand);

   /**
    * 关机的交互
    * success = true 代表关机成功
    * success = false 代表关机失败
    * @param apiArmBand
    */
   void trunOffDevice(boolean success, FBKApiArmBand apiArmBand);

   /**
    *  手环震动交互
    * cmd为0代表手环只是通知作用，发送命令后表示手环已经开始震动了
    * cmd为1代表手环只是震动完成，本命令只用于通知开始，关闭通过closeShockStatus
    * @param cmd
    * @param apiArmBand
    */
   void setShockStatus(boolean cmd, FBKApiArmBand apiArmBand);
   /**
    * 设置手环震动 以及颜色显示
    * @param btShowColor
    * @param apiArmBand
    */
   void setColorShockStatus(boolean btShowColor, FBKApiArmBand apiArmBand);

   /**
    * 关闭手环震动和颜色显示
    * @param cmd true 交互成功 false 交互失败
    * @param apiArmBand
    */
   void closeShockStatus(boolean cmd, FBKApiArmBand apiArmBand);

   /**
    * 获取当前运动区间
    * recStatus 0x00未知、0x01为低强度区间、0x02为适合区间、0x03为略高强度区间、0x04为超高强度区间
    * @param recStatus
    * @param apiArmBand
    */
   void getShockStatus(Object recStatus, FBKApiArmBand apiArmBand);

   /**
    * 手环当前参数值0x02_00_A0_Res
    * 0x02手环当前功能参数值  0x00(手环全屏显示界面，代表黑色界面+数字显示)
    * TM001:0x00~0x02(0x00代表黑色界面+数字显示  0x01代表紫色界面  0x02代表红色界面)
    * TM002:0x03~0x05(0x03代表黑色界面  0x00代表彩色界面+数字显示)
    * TM003:0x00~0x03(0x00代表黑色界面  0x01代表彩色界面  0x02代表彩色界面+单屏大字显示数据  0x03代表彩色界面+上下边界两屏大字显示数据)
    *
    * @param setting
    * @param apiArmBand
    */
   void getSettting(Object setting, FBKApiArmBand apiArmBand);

   /**
    * 打开设置界面的反馈
    * success true 代表已经进入设置界面
    * success false 代表打开设置界面失败
    * @param apiArmBand
    */
   void openSettingShow(boolean success, FBKApiArmBand apiArmBand);
   /**
    * 关闭设置界面的反馈
    * success true 代表已经关闭设置界面
    * success false 代表没有关闭设置界面
    * @param apiArmBand
    */
   void closeSettingShow(boolean success, FBKApiArmBand apiArmBand);

   /**
    * 获取MacAddress
    * @param data
    * @param apiArmBand
    */
   void deviceMacAddress(Object data, FBKApiArmBand apiArmBand);

   /**
    * 历史运动数据
    * @param data
    * @param apiArmBand
    */
   void armBandRecord(Object data, FBKApiArmBand apiArmBand);

   /**
    * 血氧数据
    * @param data
    * @param apiArmBand
    */
   void armBandSPO2(Object data, FBKApiArmBand apiArmBand);

   /**
    * 清除手环数据
    * success true 代表清除成功
    * success false 代表清除失败
    * @param success
    * @param apiArmBand
    */
   void clearRecordStatus(boolean success, FBKApiArmBand apiArmBand);

    /**
     * 插入五区设置结果
     * success True  插入五区成功  False 插入五区失败
     */
    void setPrivateFiveZone(boolean success, FBKApiArmBand apiArmBand);

   /**
    * 设置手环颜色间隔时间
    * success true 代表设置成功
    * success false 代表设置失败
    * @param success
    * @param apiArmBand
    */
   void setColorIntervalStatus(boolean success, FBKApiArmBand apiArmBand);

   /**
    * 设置手环自动关闭屏显的最大间隔时间 单位（s）
    * success true 代表设置成功
    * success false 代表设置失败
    * @param success
    * @param apiArmBand
    */
   void setMaxIntervalStatus(boolean success, FBKApiArmBand apiArmBand);

   /**
    * 获取设置界面自动熄屏最大时长  单位（s）
    * @param recStatus
    * @param apiArmBand
    */
   void getMaxInterval(int recStatus, FBKApiArmBand apiArmBand);

    /**
     * 设置手环年龄
     * @param success
     * @param apiArmBand
     */
   void setAgeStatus(boolean success, FBKApiArmBand apiArmBand);
    /**
     * 获取手环年龄
     * @param age
     * @param apiArmBand
     */
   void getAge(int age, FBKApiArmBand apiArmBand);
   /**
    * 最大无氧耐力测试结果
    * @param data
    * @param apiArmBand
    */
   void maxOxyResult(int data, FBKApiArmBand apiArmBand);
   /**
    * 获取血氧测量测量结果  true开启  false 关闭
    * @param isStart  开启或者关闭
    * @param apiArmBand
    */
   void getSPO2Result(boolean isStart, FBKApiArmBand apiArmBand);
   /**
    * 开始同步HRV数据
    * @param isStart true代表开始同步数据   false 代表结束当前同步
    * @param apiArmBand
    */
   void HRVResultData(boolean isStart,Object resultStatus, FBKApiArmBand apiArmBand);
   /**
    * 血氧测量结果
    * @param data
    * @param apiArmBand
    */
   void getSPO2Data(int data, FBKApiArmBand apiArmBand);

   /**
    * 设置血氧测量
    * @param isStart 开启或者关闭
    * @param apiArmBand
    */
   void setSPO2Result(boolean isStart, FBKApiArmBand apiArmBand);

   /**
    * 获取顺序顺序计数、天数、最大加速度Z
    * @param accelerations
    * @param apiArmBand
    */
   void accelerationData(List accelerations, FBKApiArmBand apiArmBand);

   /**
    * 实时计步(不包含总步数)
    * @param runningRealTimeFrequency
    * @param apiArmBand
    */
   void realTimeStepFrequency(Object runningRealTimeFrequency, FBKApiArmBand apiArmBand);

   /**
    * 设置手环显示屏是否关闭(true  显示屏可以关闭  false  不会自动关闭)
    * @param status
    * @param apiArmBand
    */
   void setLightSwitchStatus(boolean status, FBKApiArmBand apiArmBand);
    /**
     * 手环屏幕的设置状态
     * @param status
     * @param apiArmBand
     */
   void getLightSwitch(int status, FBKApiArmBand apiArmBand);

   /**
    * 无效指令
    * @param cmdId
    * @param apiArmBand
    */
   void invalidCmd(ArmBandInvalidCmd cmdId, FBKApiArmBand apiArmBand);

	/**
	* 手环版本信息结果
	* @param versionArray
	* @param apiArmBand
	*/
   void totalVersion(Object versionArray, FBKApiArmBand apiArmBand);

   /**
    * 手环加速度数据
    * @param isClose 加速度参数
    * @param apiArmBand
    */
   void showAccelerationData(FBKParaAcceleration isClose, FBKApiArmBand apiArmBand);
}
