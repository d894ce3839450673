/*
 * Translates between app-level commands and the old tracker's BLE traffic. receiveApiCmd maps an
 * integer key onto FBKOldTrackerCmd and handles it in one of two ways: it stores user, sleep or
 * wheel settings for later, or it builds bytes with FBKOldCommand or FBKArmBandCmdList and writes
 * them at once. receiveBleData routes each notification by characteristic UUID. FC20 packets go to
 * FBKOldAnalytical; the other characteristics are parsed here into maps or flags and passed to
 * analyticalBleData. The analyzer reports back through m_oldAnalyticalCallBack, which answers each
 * device ack with a reply chosen by key number; this is where the stored settings are finally
 * sent.
 */
package com.belnolix.fitblekit.Protocol.OldTracker;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.ArmBand.FBKArmBandCmdList;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaSleep;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaUserInfo;
import com.belnolix.fitblekit.Protocol.OldTracker.Analytical.FBKOldAnalytical;
import com.belnolix.fitblekit.Protocol.OldTracker.Analytical.FBKOldAnalyticalCallBack;
import com.belnolix.fitblekit.Protocol.OldTracker.Command.FBKOldCommand;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心率手环协议
 * 
 */

public class FBKProtocolOldTracker extends FBKProtocolBase {
	private static final String TAG = "FBKProtocolOldTracker";

	/**
	 * Builds the handshake replies (ack, user info, UTC time, sleep and wheel parameters) and the
	 * rename command.
	 */
	private FBKOldCommand m_commandList;
	/**
	 * Stays null until OldTrackerCmdSetUserInfo arrives; while it is null, a key-1 ack gets a
	 * plain ack instead of user data.
	 */
	private FBKParaUserInfo m_userInfo = null;
	/**
	 * Same rule as m_userInfo, but for the key-7 ack; when set, it is sent together with
	 * m_whellDiameter.
	 */
	private FBKParaSleep m_sleepInfo = null;
	
	private FBKOldAnalytical m_analytical;
	/**
	 * Builds the shock, light, interval and clear-record commands written to UUID_COMMON_WRITE0A;
	 * their replies come back on UUID_COMMON_NOTIFY09.
	 */
	private FBKArmBandCmdList m_armBandList = new FBKArmBandCmdList();
	/**
	 * Default wheel diameter in metres, per the enum's own unit; OldTrackerCmdSetBikeInfo replaces
	 * it, and it only reaches the device inside the key-7 reply.
	 */
	private double m_whellDiameter = 2.096;
	/**
	 * Receives every result parsed from FC20 packets and drives the handshake: each ResultAck must
	 * be answered with a write, or the device gets no reply.
	 */
	private FBKOldAnalyticalCallBack m_oldAnalyticalCallBack = new FBKOldAnalyticalCallBack() {
		@Override
		public void bleAnalyticalResult(Object resultData, int keyNumber,FBKResultType resultType, FBKOldAnalytical oldAnalytical) {
			if (resultType == FBKResultType.ResultAck) {
				// For ResultAck, resultData must be an Integer command key; it is echoed into
				// whichever reply is built.
				int cmdKey = (Integer) resultData;
				if (keyNumber == 1) {
					if (m_userInfo == null) {
						byte[] cmd = m_commandList.ackCmd(cmdKey);
						m_protocolBaseCallBack.writeBleData(cmd, FBKProtocolOldTracker.this);
					} else {
						byte[] sendCmd = m_commandList.setUserInfo(m_userInfo, cmdKey);
						m_protocolBaseCallBack.writeBleData(sendCmd, FBKProtocolOldTracker.this);
					}

				} else if (keyNumber == 2) {
					// Key 2 is answered with the phone's current clock, so the device time is set
					// from the moment of the ack.
					long timestamp = System.currentTimeMillis();
					Date todayDate = new Date(timestamp);
					byte[] cmd = m_commandList.setUtc(todayDate, cmdKey);
					m_protocolBaseCallBack.writeBleData(cmd, FBKProtocolOldTracker.this);

				} else if (keyNumber == 7) {
					if (m_sleepInfo == null) {
						byte[] cmd = m_commandList.ackCmd(cmdKey);
						m_protocolBaseCallBack.writeBleData(cmd, FBKProtocolOldTracker.this);
					} else {
						byte[] sendCmd = m_commandList.setPramInfo(m_sleepInfo, m_whellDiameter, cmdKey);
						m_protocolBaseCallBack.writeBleData(sendCmd, FBKProtocolOldTracker.this);
					}
				} else if (keyNumber == 6) {
					// Key 6 is acked first, then heart-rate notifications are enabled, so that
					// real-time heart rate starts arriving on UUID_HEARTRATE_NOTIFY.
					byte[] cmd = m_commandList.ackCmd(cmdKey);
					m_protocolBaseCallBack.writeBleData(cmd, FBKProtocolOldTracker.this);
					m_protocolBaseCallBack.setCharacteristicNotification(FBKBleUuids.UUID_HEARTRATE_NOTIFY, true, FBKProtocolOldTracker.this);

				} else {
					// Any other key number gets a bare ack carrying the same key.
					byte[] cmd = m_commandList.ackCmd(cmdKey);
					m_protocolBaseCallBack.writeBleData(cmd, FBKProtocolOldTracker.this);
				}

			} else if (resultType == FBKResultType.ResultRecordData) {
				// Sync is reported as over before the record data itself is delivered.
				m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.BleSyncOver, FBKProtocolOldTracker.this);
				m_protocolBaseCallBack.analyticalBleData(resultData, resultType.ordinal(), FBKProtocolOldTracker.this);

			} else if (resultType == FBKResultType.ResultSyncing) {
				m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.Blesynchronizing, FBKProtocolOldTracker.this);

			} else {
				// All other result types are forwarded unchanged, tagged with their ordinal.
				m_protocolBaseCallBack.analyticalBleData(resultData, resultType.ordinal(), FBKProtocolOldTracker.this);
			}
		}
	};

	/**
	 * 构造FBKProtocolOldTracker对象
	 * 
	 * @param protocolBaseCallBack 反馈数据的回调对象
	 */
	public FBKProtocolOldTracker(FBKProtocolBaseCallBack protocolBaseCallBack) {
		m_protocolBaseCallBack = protocolBaseCallBack;
		m_commandList = new FBKOldCommand();
		// m_commandList is assigned before the analyzer exists, because the analyzer's callback
		// uses it.
		m_analytical = new FBKOldAnalytical(m_oldAnalyticalCallBack);
	}

	@Override
	public void receiveBleData(BluetoothGattCharacteristic characteristic) {
		// Base handling runs before the UUID dispatch below.
		super.receiveBleData(characteristic);
		if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_OLDBAND_NOTIFYFC20)) {
			// Each FC20 packet is reported as synchronizing before the analyzer consumes it.
			m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.Blesynchronizing, FBKProtocolOldTracker.this);
			m_analytical.receiveOldBleData(characteristic.getValue());

		} else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_OLDBAND_NOTIFYFD17)) {
			// Any FD17 notification counts as a find-phone request; its payload is not read.
			m_protocolBaseCallBack.analyticalBleData(true, FBKResultType.ResultFindPhone.ordinal(), FBKProtocolOldTracker.this);

		} else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_OLDBAND_NOTIFYFC22)) { // 其他数据,如:实时运动数据
			byte[] resultStream = characteristic.getValue();
			// Eleven bytes are needed because three 24-bit big-endian fields sit at indexes 2-4,
			// 5-7 and 8-10.
			if (resultStream == null || resultStream.length < 11) {
				return;
			}
			// Example: bytes 00 01 02 give (0<<16)+(1<<8)+2 = 258 steps.
			int steps = ((resultStream[2] & 0xff) << 16) + ((resultStream[3] & 0xff) << 8) + (resultStream[4] & 0xff);
			int calStr = ((resultStream[5] & 0xff) << 16) + ((resultStream[6] & 0xff) << 8) + (resultStream[7] & 0xff);
			int kcals = ((resultStream[8] & 0xff) << 16) + ((resultStream[9] & 0xff) << 8) + (resultStream[10] & 0xff);

			// Scaling of the raw values: a distance field of 250000 becomes 2.5, and a calorie
			// field of 123 becomes 12.3.
			double totaldis = calStr / 100000.0;
			double kcalss = kcals / 10.0;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// timeStamps is in epoch seconds, while createTime is the same moment formatted in
			// local time.
			long timeStamps = System.currentTimeMillis()/1000;
			String createTime = sdf.format(new Date());

			Map<String, String> result = new HashMap<>();
			result.put("timeStamps", String.valueOf(timeStamps));
			result.put("createTime", createTime);
			result.put("steps", String.valueOf(steps));
			result.put("calories", String.valueOf(kcalss));
			result.put("distance", String.valueOf(totaldis));
			m_protocolBaseCallBack.analyticalBleData(result, FBKResultType.ResultRealTimeSteps.ordinal(), FBKProtocolOldTracker.this);

		} else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_HEARTRATE_NOTIFY)) { // 其他数据,如:实时心率数据
			Map<String, Object> result = new HashMap<>();
			byte[] resultStream = characteristic.getValue();
			// Byte 0 is reported raw as dataLength and byte 1 as heart rate, so two bytes is the
			// minimum.
			if (resultStream == null || resultStream.length < 2) {
				return;
			}
			int dataLength = resultStream[0] & 0xff;
			int hr = resultStream[1] & 0xff;
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			long timeStamps = System.currentTimeMillis()/1000;
			String createTime = sdf.format(new Date());
			
			List<String> intervalList = new ArrayList<String>();
			// Intervals are read only when the total length is even, so that each even index i has
			// a partner at i+1. An odd length drops every interval. Each pair is little-endian;
			// for example, bytes 0x20 0x03 give 0x0320 = 800.
			if (resultStream.length > 2 && resultStream.length % 2 == 0) {
				for (int i = 2; i < resultStream.length; i++) {
					if (i % 2 == 0) {
						int tempdata1 = resultStream[i] & 0xff;
						int tempdata2 = resultStream[i + 1] & 0xff;
						int num = (tempdata2 << 8) + tempdata1;
						intervalList.add(String.valueOf(num));
					}
				}
			}
			// The "interval" key is present only when at least one interval was parsed, so
			// consumers must allow it to be absent.
			if (intervalList.size() > 0) {
				result.put("interval", intervalList);
			}
			result.put("timeStamps", String.valueOf(timeStamps));
			result.put("createTime", createTime);
			result.put("dataLength", String.valueOf(dataLength));
			result.put("heartRate", String.valueOf(hr));
			m_protocolBaseCallBack.analyticalBleData(result, FBKResultType.ResultRealTimeHR.ordinal(), FBKProtocolOldTracker.this);
			
		} else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_NOTIFY09)) {
			byte[] mByte = characteristic.getValue();
			// Byte 0 (the frame key) and byte 2 (the command) are both read, so at least three
			// bytes are required.
			if (mByte == null || mByte.length < 3) {
				return;
			}
			int keyByte = mByte[0] & 0xff;
			// Only 0xd2 frames are handled. Byte 2 selects the result type, and every branch
			// except 0x0a reports the constant 1.
			if (keyByte == 0xd2) {
				int cmdByte = mByte[2] & 0xff;
				if (cmdByte == 0x09) {
					m_protocolBaseCallBack.analyticalBleData(1, FBKResultType.ResultSetShock.ordinal(), FBKProtocolOldTracker.this);

				} else if (cmdByte == 0x0a) {
					// The get-shock reply needs bytes 3 and 4 as well, so it requires five bytes.
					if (mByte.length < 5) {
						return;
					}
					Map<String, String> result = new HashMap<String, String>();
					int switchMark = mByte[3] & 0xff;
					int shockNumber = mByte[4] & 0xff;
					result.put("switchMark", String.valueOf(switchMark));
					result.put("shockNumber", String.valueOf(shockNumber));
					m_protocolBaseCallBack.analyticalBleData(result, FBKResultType.ResultGetShock.ordinal(), FBKProtocolOldTracker.this);

				} else if (cmdByte == 0x0b) {
					m_protocolBaseCallBack.analyticalBleData(1, FBKResultType.ResultCloseShock.ordinal(), FBKProtocolOldTracker.this);

				} else if (cmdByte == 0x0c) {
					m_protocolBaseCallBack.analyticalBleData(1, FBKResultType.ResultSetMaxInterval.ordinal(), FBKProtocolOldTracker.this);

				} else if (cmdByte == 0x0d) {
					m_protocolBaseCallBack.analyticalBleData(1, FBKResultType.ResultSetLightSwitch.ordinal(), FBKProtocolOldTracker.this);

				} else if (cmdByte == 0x0e) {
					m_protocolBaseCallBack.analyticalBleData(1, FBKResultType.ResultColorShock.ordinal(), FBKProtocolOldTracker.this);

				} else if (cmdByte == 0x0f) {
					m_protocolBaseCallBack.analyticalBleData(1, FBKResultType.ResultColorInterval.ordinal(), FBKProtocolOldTracker.this);

				} else if (cmdByte == 0x10) {
					m_protocolBaseCallBack.analyticalBleData(1, FBKResultType.ResultClearRecord.ordinal(), FBKProtocolOldTracker.this);
				}
			}
		}
	}

	@Override
	public void receiveApiCmd(int cmdKey, Object parameter) {
		super.receiveApiCmd(cmdKey, parameter);
		// cmdKey is used as an ordinal into FBKOldTrackerCmd, so reordering the enum changes what
		// every key means. An out-of-range key throws.
		FBKOldTrackerCmd cmd = FBKOldTrackerCmd.values()[cmdKey];
		if (cmd == FBKOldTrackerCmd.OldTrackerCmdSetUserInfo) {
			// Only stored here; it is sent when the device next acks key 1.
			m_userInfo = (FBKParaUserInfo) parameter;

		} else if (cmd == FBKOldTrackerCmd.OldTrackerCmdSetSleepInfo) {
			m_sleepInfo = (FBKParaSleep) parameter;

		} else if (cmd == FBKOldTrackerCmd.OldTrackerCmdSetBikeInfo) {
			// Unboxing cast: the parameter must be a Double, otherwise the cast throws.
			m_whellDiameter = (double) parameter;

		} else if (cmd == FBKOldTrackerCmd.OldTrackerCmdGetTotalRecord) {
			// Only turns on FC20 notifications; the records then arrive through receiveBleData and
			// the analyzer.
			m_protocolBaseCallBack.setCharacteristicNotification(FBKBleUuids.UUID_OLDBAND_NOTIFYFC20, true, FBKProtocolOldTracker.this);
			
		} else if (cmd == FBKOldTrackerCmd.OldTrackerCmdResetName) {
			byte[] cmd1 = m_commandList.resetOldNameCmd((String) parameter);
			// The rename is written to UUID_COMMON_NAME, unlike the other commands here, which go
			// to UUID_COMMON_WRITE0A.
			m_protocolBaseCallBack.writeCmdData(cmd1, FBKBleUuids.UUID_COMMON_NAME, FBKProtocolOldTracker.this);
			
			
		} else if (cmd == FBKOldTrackerCmd.OTrackerCmdSetShock) {
			// The parameter must be an Integer; the casts in the other branches likewise expect
			// Integer or Boolean objects.
			int milliseconds = (int) parameter;
			byte[] cmd1 = m_armBandList.setShock(milliseconds);
			m_protocolBaseCallBack.writeCmdData(cmd1, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolOldTracker.this);

		} else if (cmd == FBKOldTrackerCmd.OTrackerCmdGetShock) {
			byte[] cmd1 = m_armBandList.getShock();
			m_protocolBaseCallBack.writeCmdData(cmd1, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolOldTracker.this);

		} else if (cmd == FBKOldTrackerCmd.OTrackerCmdCloseShock) {
			byte[] cmd1 = m_armBandList.closeShock();
			m_protocolBaseCallBack.writeCmdData(cmd1, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolOldTracker.this);

		} else if (cmd == FBKOldTrackerCmd.OTrackerCmdMaxInterval) {
			int maxstep = (int) parameter;
			byte[] cmd1 = m_armBandList.setMaxInterval(maxstep);
			m_protocolBaseCallBack.writeCmdData(cmd1, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolOldTracker.this);

		} else if (cmd == FBKOldTrackerCmd.OTrackerCmdLightSwitch) {
			boolean isLightOn = (boolean) parameter;
			byte[] cmd1 = m_armBandList.setLightSwitch(isLightOn);
			m_protocolBaseCallBack.writeCmdData(cmd1, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolOldTracker.this);

		} else if (cmd == FBKOldTrackerCmd.OTrackerCmdColorShock) {
			boolean Switch = (boolean) parameter;
			byte[] cmd1 = m_armBandList.setColorShock(Switch);
			m_protocolBaseCallBack.writeCmdData(cmd1, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolOldTracker.this);

		} else if (cmd == FBKOldTrackerCmd.OTrackerCmdColorInterval) {
			int interval = (int) parameter;
			byte[] cmd1 = m_armBandList.colorInterval(interval);
			m_protocolBaseCallBack.writeCmdData(cmd1, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolOldTracker.this);

		} else if (cmd == FBKOldTrackerCmd.OTrackerCmdClearRecord) {
			byte[] cmd1 = m_armBandList.clearRecord();
			m_protocolBaseCallBack.writeCmdData(cmd1, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolOldTracker.this);
		}
	}

	@Override
	public void bleErrorReconnect() {
		super.bleErrorReconnect();
		// The analyzer is told about the link error after the base class has handled it.
		m_analytical.receiveBleError();
	}

}
