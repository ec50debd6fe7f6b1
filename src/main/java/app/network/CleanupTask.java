/*
 * A runnable that detaches its node from a doubly linked list under the node's lock and then runs
 * the wrapped task, each step only if its weak reference still resolves.
 */
package app.network;

import java.lang.ref.WeakReference;

public class CleanupTask implements Runnable {
    public final WeakReference<Runnable> runnable;
    public final WeakReference<CleanupNode> node;

    public CleanupTask(WeakReference<Runnable> runnable, WeakReference<CleanupNode> node) {
        this.runnable = runnable;
        this.node = node;
    }

    @Override
    public void run() {
        // Both references are read once up front; either may already be cleared, and each step is
        // then skipped on its own.
        Runnable runnable = this.runnable.get();
        CleanupNode node = this.node.get();

        if (node != null) {
            // Unlink the node from its neighbours before running the task
            node.lock.lock();
            try {
                if (node.next != null) {
                    node.next.previous = node.previous;
                }

                if (node.previous != null) {
                    node.previous.next = node.next;
                }

                // Clearing the node's own links means a second run finds no neighbours and changes
                // nothing.
                node.next = null;
                node.previous = null;
            } finally {
                node.lock.unlock();
            }
        }

        // The task runs after the lock is released, so it never holds the node's lock.
        if (runnable != null) {
            runnable.run();
        }
    }
}
