/*
 * Records moves as (old, new) position pairs in insertion order.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.util.Pair;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

 class MoveHistory{

    private List<Pair<Integer, Integer>> pairs = new Stack<>();

    public void addPair(int oldPosition, int newPosition){
        pairs.add(new Pair<Integer, Integer>(oldPosition, newPosition));
    }

    public List<Pair<Integer, Integer>> getReversedPairs(){
        // Reverses the stored list in place and returns that same list, so each call flips the
        // stored order.
        Collections.reverse(pairs);
        return pairs;
    }
}
