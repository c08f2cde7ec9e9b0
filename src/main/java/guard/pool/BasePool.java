/*
 * Recycles Poolable objects: get reuses one from a queue or asks the subclass's create for a new
 * one, and offer keeps a returned one only while fewer than 20 are held.
 */
package guard.pool;

import java.util.Queue;

import util.HashUtil;

abstract class BasePool {
    private final Queue objects = HashUtil.createQueue(20);

    Poolable get() {
        Poolable result = (Poolable) objects.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    abstract Poolable create();

    public void offer(Poolable poolable) {
        if (objects.size() < 20) {
            objects.offer(poolable);
        }
    }
}
