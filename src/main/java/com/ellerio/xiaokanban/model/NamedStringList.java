/*
 * Pairs a name with a list of strings.
 */
package com.ellerio.xiaokanban.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;

/**
 * 字符串列表
 */
@Getter
public class NamedStringList {

    private String name;
    private List<String> values;

    /**
     * Stores the caller's list itself, so later changes to that list show through values.
     */
    public NamedStringList(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    /**
     * Copies the array into a new ArrayList in array order.
     */
    public NamedStringList(String name, String[] values) {
        this.name = name;
        this.values = new ArrayList<>();
        Collections.addAll(this.values, values);
    }

}
