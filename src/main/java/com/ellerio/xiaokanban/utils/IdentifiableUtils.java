/*
 * Null-safe collection and equality checks, plus linear scans over Entity collections that find,
 * test, remove or list items by id.
 */
package com.ellerio.xiaokanban.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.ellerio.xiaokanban.model.Entity;

import lombok.NonNull;

public class IdentifiableUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
    
    public static boolean isEqual(Object a, Object b) {
        // The same reference, including both null, counts as equal; after that, one null side
        // means unequal before equals is called.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    /**
     * Returns the first item in iteration order with that id, or null if none matches.
     */
    public static Entity findById(@NonNull
            Collection<? extends Entity> identifiableObjects, long id) {
        for (Entity obj: identifiableObjects) {
            if (obj.getId() == id) {
                return obj;
            }
        }
        return null;
    }
    
    public static boolean containsId(@NonNull
            Collection<? extends Entity> identifiableObjects, long id) {
        for (Entity obj: identifiableObjects) {
            if (obj.getId() == id) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes a object with {@code id} from {@code identifiableObjects}.
     * @param identifiableObjects
     * @param id
     * @return The removed {@code Identifiable} object if exist, null otherwise.
     */
    public static Entity removeById(@NonNull
            Collection<? extends Entity> identifiableObjects, long id) {
        // Only the first match is removed, and the method returns at once so the loop never
        // advances after the collection changes; the collection must support remove.
        for (Entity obj: identifiableObjects) {
            if (obj.getId() == id) {
                identifiableObjects.remove(obj);
                return obj;
            }
        }
        return null;
    }
    
    public static List<Long> toIdList(@NonNull
            Collection<? extends Entity> identifiableObjects) {
        List<Long> idList;
        // An empty input yields Collections.emptyList, which cannot be modified; otherwise the ids
        // keep the input's iteration order.
        if (isEmpty(identifiableObjects)) {
            idList = Collections.emptyList();
        } else {
            idList = new ArrayList<Long>(identifiableObjects.size());
            for (Entity obj: identifiableObjects) {
                idList.add(obj.getId());
            }
        }
        return idList;
    }
}
