/*
 * Keeps pending report messages in arrival order, along with a running byte count of the String
 * messages added, which the sender compares against a size limit. The list is a
 * CopyOnWriteArrayList, so a thread iterating it sees a snapshot while other threads add.
 */
package bi.com.tcl.bi.net;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 信息队列
 *
 */
public class MessageQueue {
    private CopyOnWriteArrayList<Object> list = new CopyOnWriteArrayList<>();
    /**
     * Grows only in addQueue and only for String items. clear() leaves it unchanged, so callers
     * reset it through setQueueByteSize.
     */
    private int queueByteSize = 0;

    public void clear() {
        list.clear();
    }

    public boolean isQueueEmpty() {
        return list.isEmpty();
    }

    public void setQueueByteSize(int queueByteSize) {
        this.queueByteSize = queueByteSize;
    }

    public int getQueueByteSize() {
        return queueByteSize;
    }


    /**
     * add message to the queue
     */
    public void addQueue(Object o) {
        if (o instanceof String) {
            String oString = (String) o;
            // getBytes() uses the platform default charset, so the count is in bytes, not
            // characters. With UTF-8, "é" adds 2.
            queueByteSize = queueByteSize + oString.getBytes().length;
        }
        list.add(o);
    }

    /**
     * delete message from the queue
     */
    public Object remQueue() {
        if (list.size() != 0) {
            // Drops the oldest entry. An empty list is left as it is.
            list.remove(0);
        }
        return null;
    }

    /**
     * get the length of queue
     */
    public int getQueueLength() {
        return list.size();
    }

    /**
     * get first queue
     * not delete record
     */
    public Object getQueueFirst() {
        // Throws IndexOutOfBoundsException when the list is empty, so check isQueueEmpty first.
        return list.get(0);
    }


    public CopyOnWriteArrayList<Object> getList() {
        return list;
    }

}
