/*
 * Builds the byte frames for arm band commands, each method returning a new array and sharing no
 * state, so calls may come in any order. Most frames begin with a header byte of 0xb2, 0xa2 or
 * 0xc2, then a byte equal to the frame's total length, then a command code, optional parameter
 * bytes and a final checksum byte. The checksum is the low 8 bits of the sum of the bytes before
 * it. dataFrequency differs: its frame is three bytes with header 0xa1 and no length byte.
 */
package com.belnolix.fitblekit.Protocol.ArmBand;

import java.util.List;

public class FBKArmBandCmdList {
	private static final String TAG = "FBKArmBandCmdList";

	public FBKArmBandCmdList() {						


	}

	//个人年龄
	public byte[] getAge(){
		// Java bytes are signed, so 0xb2 adds -78 to the sum; -78 + 4 + 7 + 0 = -67, -67 % 256 is
		// still -67, and (byte)-67 is 0xBD, the same low 8 bits as the unsigned sum 178 + 11 =
		// 189.
		byte []cmdByte = {(byte)0xb2,(byte)0x04,(byte)0x07,(byte)0x00};
		int sum = 0;
		// The loop also adds the last byte, but it is still the 0 placeholder at this point, so it
		// does not change the checksum.
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;
	}

	//设置个人年龄
	public byte[] setAge(int value){
		// The cast keeps only the low 8 bits of value: 0 to 255 pass through unchanged, while 300
		// becomes 44.
		byte []cmdByte = {(byte)0xb2,(byte)0x05,(byte)0x08,(byte)value,(byte)0x00};
		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;		
	}


	//震动时间设置
	public byte[] setShock(int value){
		byte []cmdByte = {(byte)0xb2,(byte)0x05,(byte)0x09,(byte)value,(byte)0x00};
		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;
	}

	//震动时间获取
	public byte[] getShock(){
		byte []cmdByte = {(byte)0xb2,(byte)0x04,(byte)0x0a,(byte)0x00};
		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;
	}

	//关闭震动
	public byte[] closeShock(){
		byte []cmdByte = {(byte)0xb2,(byte)0x04,(byte)0x0b,(byte)0x00};
		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;
	}

	//不动提醒间隔设置
	public byte[] setMaxInterval(int mValue){		
		byte []cmdByte = {(byte)0xb2,(byte)0x05,(byte)0x0c,(byte)mValue,(byte)0x00};	
		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}

	//不动提醒间隔获取
	public byte[] getMaxInterval(){
		byte []cmdByte = {(byte)0xb2,(byte)0x04,(byte)0x0d,(byte)0x00};	
		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}

	//滚动灯开关
	public byte[] setLightSwitch(boolean isOn){

		// Byte 3 starts as 0 for off and must be set to 1 before the sum is taken; setting it
		// after the checksum line would leave a checksum that no longer matches the frame.
		byte []cmdByte = {(byte)0xb2,(byte)0x05,(byte)0x11,(byte)0x00,(byte)0x00};

		if(isOn == true){
			cmdByte[3] = 0x01;			
		}		

		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}

	//滚动灯开关状态获取
	public byte[] getLightSwitch(){

		byte []cmdByte = {(byte)0xb2,(byte)0x04,(byte)0x12,(byte)0x00};

		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}

	//获取设置信息

	public byte[] getSettingInfo(){

		//命令是：b2 04 13 checkNum


		byte []cmdByte = {(byte)0xb2,(byte)0x04,(byte)0x13,(byte)0x00};

		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}
	//颜色开关震动
	public byte[] setColorShock(boolean isOn){

		byte []cmdByte = {(byte)0xb2,(byte)0x05,(byte)0x0e,(byte)0x00,(byte)0x00};

		if(isOn == true){
			cmdByte[3] = 0x01;			
		}	    

		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}

	//颜色阶段心率设置
	public byte[] colorInterval(int intervalValue){
		// The interval is split big-endian into two bytes, which holds for 0 to 65535: 300 gives
		// 300/256 = 1 and 300%256 = 44, so the bytes are 0x01, 0x2C.
		byte []cmdByte = {(byte)0xb2,(byte)0x06,(byte)0x0f,(byte)(intervalValue/256),(byte)(intervalValue%256),(byte)0x00};

		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}

	//删除数据
	public byte[] clearRecord(){
		// The parameter byte is fixed at 0x01, so this frame is identical on every call.
		byte []cmdByte = {(byte)0xb2,(byte)0x05,(byte)0x10,(byte)0x01,(byte)0x00};	

		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}

	//Mac地址获取
	public byte[] getMacAddressData(){

		// Uses the same length and checksum layout as the 0xb2 frames; only the header and the
		// command code differ.
		byte []cmdByte = {(byte)0xa2,(byte)0x04,(byte)0x80,(byte)0x00};

		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}

	//版本信息获取
	public byte[] getVersion(){

		byte []cmdByte = {(byte)0xa2,(byte)0x04,(byte)0x81,(byte)0x00};

		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;

	}

	//进入OTA升级
	public byte[] enterOTAMode(){
		byte []cmdByte = {(byte)0xa2,(byte)0x04,(byte)0x01,(byte)0x00};

		int sum = 0;
		for (int i = 0; i < cmdByte.length; i++) {				
			sum += cmdByte[i];			
		}
		cmdByte[cmdByte.length-1] = (byte)(sum % 256);

		return cmdByte;
	}

	//传输频率
	public byte[] dataFrequency(int second){

		//限制在1到70之间
		if(second > 70){
			second = 70;
		}
		if(second < 1){
			second = 1;
		}

		// After clamping, 100 becomes 70 and 0 or a negative value becomes 1; for 70 the frame is
		// 0xa1, 0x46 and checksum 161 + 70 = 231, which is 0xE7.
		byte[] data = new byte[3];
		data[0] = (byte)0xa1;
		data[1] = (byte)second;
		data[data.length - 1] = 0;

		int sum = 0;
		for (int i = 0; i < data.length; i++) {
			sum += data[i];
		}
		data[data.length - 1] = (byte)(sum % 256);

		return data;
	}

	//五个心率区间对应时间区间协议
	/**
	 * 协议内容: 0xc2 0x13 0x01，每个区间依次为 心率1 心率2 显示时间，最后一个字节为校验和
	 */
	public byte[] setPrivateFiveZone(List<FBKArmBandPrivate> pFiveRange){
		// 19 bytes hold 3 header bytes, five 3-byte zones at indices 3 to 17, and the checksum at
		// 18, which matches the length byte 0x13. Fewer than five entries leave the unused zone
		// bytes at 0; a sixth entry writes index 18 and then index 19, which throws
		// ArrayIndexOutOfBoundsException.
		byte[] cmdByte = new byte[19];
		cmdByte[0] = (byte)0xc2;
		cmdByte[1] = 0x13;
		cmdByte[2] = 0x01;
		int k = 3;
		for(int i = 0;i < pFiveRange.size();i ++){
			FBKArmBandPrivate hRange = pFiveRange.get(i);

			// Each value is cast to one byte, so anything above 255 keeps only its low 8 bits.
			cmdByte[k] = (byte)hRange.getHeartZone1();
			k ++;

			cmdByte[k] = (byte)hRange.getHeartZone2();
			k ++;

			cmdByte[k] = (byte)hRange.getShowTime();
			k ++;
		}

		int checkSum = 0;
		// Stops before the last index; this gives the same sum as including it, because that slot
		// is still 0.
		for (int i = 0; i < cmdByte.length - 1; i ++){
			checkSum = checkSum + cmdByte[i];
		}
		cmdByte[cmdByte.length -1] = (byte)(checkSum%256);

		return cmdByte;
	}

	public byte[] openPrivateShow(){

		// A new byte array starts zero-filled, so only the three header bytes need to be set
		// before the checksum goes into index 3.
		byte[] cmdByte = new byte[4];

		cmdByte[0] = (byte)0xc2;
		cmdByte[1] = 0x04;
		cmdByte[2] = 0x02;

		int checkSum = 0;
		for (int i = 0; i < cmdByte.length - 1; i ++){
			checkSum = checkSum + cmdByte[i];
		}
		cmdByte[3] = (byte)(checkSum%256);

		return cmdByte;
	}

	public byte[] closePrivateShow(){

		byte[] cmdByte = new byte[4];

		cmdByte[0] = (byte)0xc2;
		cmdByte[1] = 0x04;
		cmdByte[2] = 0x03;

		int checkSum = 0;
		for (int i = 0; i < cmdByte.length - 1; i ++){
			checkSum = checkSum + cmdByte[i];
		}
		cmdByte[3] = (byte)(checkSum%256);

		return cmdByte;
	}

	/**
	 * isOn is written as one byte, and secord is split big-endian into two bytes: 600 gives 0x02,
	 * 0x58.
	 */
	public byte[] setSPO2Mode(int isOn,int secord){

		byte[] data= new byte[7];
		data[0] = (byte)0xb2;
		data[1] = (byte)0x07;
		data[2] = (byte)0x20;
		data[3] = (byte)isOn;
		data[4] = (byte)(secord/256);
		data[5] = (byte)(secord%256);
		data[6] = (byte)0;

		int sum = 0;
		for (int i = 0; i < data.length-1; i ++){
			sum = sum + data [i];
		}
		data[data.length-1] = (byte)(sum%256);
		return data;
	}
	/**
	 * This is the same four-byte query shape as turnOffDevice and getSPO2Data; only the command
	 * code at index 2 differs.
	 */
	public byte[] getSPO2Mode(){

		byte[] data= new byte[4];
		data[0] = (byte)0xb2;
		data[1] = (byte)0x04;
		data[2] = (byte)0x21;
		data[3] = (byte)0x00;



		int sum = 0;
		for (int i = 0; i < data.length-1; i ++){
			sum = sum + data [i];
		}
		data[data.length-1] = (byte)(sum%256);
		return data;
	}
	public byte[] getSPO2Data(){

		byte[] data= new byte[4];
		data[0] = (byte)0xb2;
		data[1] = (byte)0x04;
		data[2] = (byte)0x22;
		data[3] = (byte)0x00;



		int sum = 0;
		for (int i = 0; i < data.length-1; i ++){
			sum = sum + data [i];
		}
		data[data.length-1] = (byte)(sum%256);
		return data;
	}
	public byte[] turnOffDevice(){
		byte[] data= new byte[4];
		data[0] = (byte)0xb2;
		data[1] = (byte)0x04;
		data[2] = (byte)0x23;
		data[3] = (byte)0x00;



		int sum = 0;
		for (int i = 0; i < data.length-1; i ++){
			sum = sum + data [i];
		}
		data[data.length-1] = (byte)(sum%256);
		return data;
	}
	/**
	 * true is sent as 1 and false as 0 in byte 3, before the checksum is added.
	 */
	public byte[] showAccelerationData(boolean show){
		byte[] data= new byte[5];
		data[0] = (byte)0xb2;
		data[1] = (byte)0x05;
		data[2] = (byte)0x24;
		data[3] = (byte)(show?1:0);
		data[4] = (byte)0x00;



		int sum = 0;
		for (int i = 0; i < data.length-1; i ++){
			sum = sum + data [i];
		}
		data[data.length-1] = (byte)(sum%256);
		return data;
	}




}
