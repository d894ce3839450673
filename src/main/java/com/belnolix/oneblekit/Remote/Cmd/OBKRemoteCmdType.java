/*
 * Remote commands; the API sends each constant's ordinal, so their order matters.
 */
package com.belnolix.oneblekit.Remote.Cmd;

public enum OBKRemoteCmdType {

    OBKRemodeCmdSetPairing,
    OBKRemodeCmdGetPairing,
    OBKRemodeCmdSetActivate,
    OBKRemodeCmdGetActivate,
}
