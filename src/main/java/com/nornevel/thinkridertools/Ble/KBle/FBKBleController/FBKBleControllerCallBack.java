package com.nornevel.thinkridertools.Ble.KBle.FBKBleController;

import android.bluetooth.BluetoothGattCharacteristic;

import com.nornevel.thinkridertools.Ble.KBle.FBKBleDevice.FBKBleDeviceStatus;

public interface FBKBleControllerCallBack {

      /**
       *连接之后返回Notify特征
       *
       * @param cadenceNotify 获取的Notify,直接使用即可
       * @param controller
       */
      void bleConnectResult(BluetoothGattCharacteristic cadenceNotify, FBKBleController controller);

      /**
       *连接状态有变化之后,该方法被调用
       *
       * @param status
       * @param controller
       */
      void bleConnectStatus(FBKBleDeviceStatus status, FBKBleController controller);


     /**
      * 写入数据之后调用
      *
      * @param isSucess
      * @param controller
      */
      void bleWriteDataResult(boolean isSucess, FBKBleController controller);

     /**
      * 连接中的错误
      *
      * @param bleName
      * @param controller
      */
      void bleConnectError(String bleName, FBKBleController controller);


}
