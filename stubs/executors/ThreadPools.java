// Stand-in for the Mobile Ads thread pools: background runs tasks on worker threads.
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final Executor background = Executors.newCachedThreadPool();
}
