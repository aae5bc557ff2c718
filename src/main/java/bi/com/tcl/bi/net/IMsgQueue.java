/*
 * Contract for a store of pending report messages: add one at a time, read them all or check
 * emptiness and byte size, then clear them all at once.
 */
package bi.com.tcl.bi.net;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A queue of report messages (JSON strings), as kept by DBHelper and DBHelper2.
 */
public interface IMsgQueue {

    /**
     * add message to the queue
     */
    void addQueue(String jsonData);

    /**
     * remove every message
     */
    void removeQueueData();

    boolean isQueueEmpty();

    /**
     * the byte size of the queued messages
     */
    int getQueueByteSize();

    /**
     * the queued messages, oldest first
     */
    CopyOnWriteArrayList<String> getQueueList();
}
