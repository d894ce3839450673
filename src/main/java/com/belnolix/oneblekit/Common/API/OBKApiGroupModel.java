/*
 * The pending requests of one command ordinal, answered together by the next matching result.
 */
package com.belnolix.oneblekit.Common.API;

import java.util.ArrayList;
import java.util.List;

public class OBKApiGroupModel {
    public OBKApiResultType resultType = OBKApiResultType.OBKApiResultNormal;
    public int cmdEnum = 0;
    public int resultEnum = 0;
    /** Created here, because the APIs add to it right after building a new group. */
    public List<OBKApiModel> callArray = new ArrayList<OBKApiModel>();
}
