/*
 * Maps keys to groups of values and keeps the groups in a circular doubly linked list around a
 * sentinel head, ordered by use. get moves a key's group to the front and pops its newest value.
 * put appends a value and links a new group at the back. removeLast scans from the back, returns
 * the first value it finds, and drops each emptied group it passes. The HashMap finds groups by
 * the key's equals and hashCode. Once a group exists, its stored key is kept and any later equal
 * key passed in is released.
 */
package guard.pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupedLinkedMap {
    private final LinkedEntry head = new LinkedEntry();
    private final Map keyToEntry = new HashMap();

    /**
     * A group whose values act as a stack, with the list created on first add; next and prev start
     * pointing at the entry itself, so unlinking an entry that was never linked changes nothing.
     */
    private static class LinkedEntry {
        private List values;
        LinkedEntry next = this;
        LinkedEntry prev = this;
        final Object key;

        LinkedEntry() {
            this(null);
        }

        LinkedEntry(Object key) {
            this.key = key;
        }

        public void add(Object value) {
            if (this.values == null) {
                this.values = new ArrayList();
            }
            this.values.add(value);
        }

        public Object pop() {
            int valueSize = size();
            return valueSize > 0 ? this.values.remove(valueSize - 1) : null;
        }

        public int size() {
            return this.values != null ? this.values.size() : 0;
        }
    }

    GroupedLinkedMap() {
    }

    /**
     * Unlinks the entry, then splices it in right after head; for a new entry the unlink step only
     * rewrites its own self-pointers.
     */
    private void makeHead(LinkedEntry entry) {
        unlink(entry);
        entry.next = this.head.next;
        entry.prev = this.head;
        link(entry);
    }

    private void makeTail(LinkedEntry entry) {
        unlink(entry);
        entry.prev = this.head.prev;
        entry.next = this.head;
        link(entry);
    }

    private static void unlink(LinkedEntry entry) {
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
    }

    private static void link(LinkedEntry entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    /**
     * The stored key stays with the group, so an equal key passed in later is released instead.
     */
    public Object get(Poolable key) {
        LinkedEntry entry = (LinkedEntry) this.keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            this.keyToEntry.put(key, entry);
        } else {
            key.release();
        }
        // A miss still puts the new, empty group at the front and returns null from pop, leaving
        // the group for put or removeLast.
        makeHead(entry);
        return entry.pop();
    }

    public void put(Poolable key, Object value) {
        LinkedEntry entry = (LinkedEntry) this.keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            makeTail(entry);
            this.keyToEntry.put(key, entry);
        } else {
            key.release();
        }
        entry.add(value);
    }

    /**
     * Walks from the least recently used end. For example, with A at the back holding no values
     * and B before it holding one, A is unlinked, removed from the map and its key released, then
     * B's value is returned.
     */
    public Object removeLast() {
        for (LinkedEntry last = this.head.prev; !last.equals(this.head); last = last.prev) {
            Object removed = last.pop();
            if (removed != null) {
                return removed;
            }
            unlink(last);
            this.keyToEntry.remove(last.key);
            ((Poolable) last.key).release();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        for (LinkedEntry entry = this.head.next; !entry.equals(this.head); entry = entry.next) {
            hadAtLeastOneItem = true;
            sb.append('{').append(entry.key).append(':').append(entry.size()).append("}, ");
        }
        if (hadAtLeastOneItem) {
            // Drops the trailing comma and space left after the last group.
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }
}
