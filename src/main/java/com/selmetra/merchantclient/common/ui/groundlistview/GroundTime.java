/*
 * Serializable data for one ground card: identifiers, name, optional state text and color, its
 * time rows, and a lock flag.
 */
package com.selmetra.merchantclient.common.ui.groundlistview;

import java.io.Serializable;
import java.util.List;

public class GroundTime implements Serializable{
    public String demandId;
    public String groundId;
    public String groundName;
    public String stateString;
    public int stateColor;
    public List<Time> timeList;
    public boolean isLocked;
}
