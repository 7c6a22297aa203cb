/*
 * Mutable state for a selection: a list of string items, a position listener and a current index
 * that starts at zero.
 */
package com.ellerio.xiaokanban.activities;

import java.util.ArrayList;
import java.util.List;

class SelectionState {
    List<String> items = new ArrayList<String>();
    PositionListener listener;
    int index = 0;
}
