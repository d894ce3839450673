/*
 * Callback of OBKApiRemote; the remote reports only the shared results of the base callback.
 */
package com.belnolix.oneblekit.Remote.API;

import com.belnolix.oneblekit.Common.API.OBKApiBaseCallBack;

public interface OBKApiRemoteCallback extends OBKApiBaseCallBack {
}
