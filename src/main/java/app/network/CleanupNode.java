/*
 * A doubly linked list node whose links are guarded by a shared lock; its cleanup task holds the
 * given runnable and this node only through weak references.
 */
package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;

public class CleanupNode {
    @Nullable
    public CleanupNode previous;
    @Nullable
    public CleanupNode next;
    @NonNull
    public Lock lock;
    @NonNull
    public final CleanupTask cleanupTask;

    public CleanupNode(@NonNull Lock lock, @NonNull Runnable task) {
        this.lock = lock;
        this.cleanupTask = new CleanupTask(new WeakReference<>(task), new WeakReference<>(this));
    }
}
