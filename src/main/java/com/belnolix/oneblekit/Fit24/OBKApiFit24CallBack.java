/*
 * Extends OBKApiBaseCallBack with one notification that delivers an ObjectIdNotSupportPushReq
 * alongside an OBKApiFit24 instance.
 */
package com.belnolix.oneblekit.Fit24;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.Common.API.OBKApiBaseCallBack;

public interface OBKApiFit24CallBack extends OBKApiBaseCallBack {
    void onUnsupportedObject(FitcareBle.ObjectIdNotSupportPushReq resp, OBKApiFit24 api);
}
