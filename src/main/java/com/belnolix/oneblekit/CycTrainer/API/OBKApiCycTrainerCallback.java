package com.belnolix.oneblekit.CycTrainer.API;

import com.belnolix.oneblekit.Common.API.OBKApiBaseCallBack;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycGearRatioInfo;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycPairingInfo;

/**
 * 蓝牙回调
 */
public interface OBKApiCycTrainerCallback extends OBKApiBaseCallBack {

    //  实时返回配对信息
    void realPairingInfo(OBKCycPairingInfo pairingInfo, OBKApiCycTrainer apiCycTrainer);

    //  实时返回传动齿轮比
    void realGearRatioInfo(OBKCycGearRatioInfo gearRatioInfo, OBKApiCycTrainer apiCycTrainer);
}
