package com.belnolix.fitblekit.API.BikeComputer;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;

/**
 * Bike computer results on top of the shared callbacks.
 */
public interface FBKApiBikeComputerCallBack extends FBKApiBsaeCallBack {

    /***** fit文件名列表 ******/
    void getNameList(Object nameList, FBKApiBikeComputer bikeComputer);

    /***** fit文件数据 ******/
    void getFitFileData(Object fitData, FBKApiBikeComputer bikeComputer);
}
