/*
 * Equality and hashing come only from the runtime class and getId, so same-id objects of different
 * subclasses differ.
 */
package com.ellerio.xiaokanban.model;

public abstract class Entity {

    @Override
    public int hashCode() {
        long hash = getId() + getClass().hashCode();
        return (int) (hash ^ (hash >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        return null != obj
                && getClass().equals(obj.getClass())
                && getId() == ((Entity) obj).getId();
    }

    public abstract long getId();
}
