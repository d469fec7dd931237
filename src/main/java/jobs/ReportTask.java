/*
 * Holds a manager, an item and a kind and, when run, passes the item and kind to the manager's
 * add.
 */
package jobs;

import report.ReportItem;
import uploader.ReportManager;

/** Queues one report item with the manager, off the caller's thread. */
public final class ReportTask implements Runnable {
    public final ReportManager manager;
    public final ReportItem item;
    public final int kind;
    public final boolean immediate;

    public ReportTask(ReportManager manager, ReportItem item, int kind, boolean immediate) {
        this.manager = manager;
        this.item = item;
        this.kind = kind;
        this.immediate = immediate;
    }

    @Override
    public void run() {
        // An exception from add is thrown on whichever thread runs this task.
        manager.add(item, kind);
    }
}
