package app.ads;

import com.xiaomi.push.service.l0;

/**
 * A to-string helper: "ClassName{v1, v2}" from a chain of l0 nodes (next is the last one). In
 * its other role value holds the push client's context (TaskRunnable kind 15).
 */
public final class ContextWrapperHolder {
    public final String className;
    public final int capacity;
    public final l0 head = new l0();
    public Object next = head;
    public Object value;

    public ContextWrapperHolder(String className, int capacity) {
        this.className = className;
        this.capacity = capacity;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(className).append('{');
        String sep = "";
        for (l0 node = (l0) head.c; node != null; node = (l0) node.c) {
            sb.append(sep).append(node.b_3);
            sep = ", ";
        }
        return sb.append('}').toString();
    }
}
