/*
 * Base for model objects identified by a long id; the hash mixes that id with the runtime class's
 * hash.
 */
package com.ellerio.xiaomiquan.model;

@SuppressWarnings("WeakerAccess")
public abstract class IdEntity {

    public abstract long getId();

    @Override
    public int hashCode() {
        long v = getId() + getClass().hashCode();
        // The XOR folds the sum's high 32 bits into the int result.
        return (int) (v ^ (v >>> 32));
    }
}
