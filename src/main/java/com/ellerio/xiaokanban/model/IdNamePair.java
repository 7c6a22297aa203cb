/*
 * Pairs a long id with a name; only this package can construct one.
 */
package com.ellerio.xiaokanban.model;

import lombok.Getter;

public class IdNamePair {

    @Getter private long id;
    @Getter private String name;

    IdNamePair(long id, String name) {
        this.id = id;
        this.name = name;
    }

}
