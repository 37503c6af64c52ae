/*
 * Decides which kind of heartbeat is due for a key by asking HeartBeatStorage two questions with
 * the same timestamp. getComponent exposes the controller as a HeartBeatSource. Its factory reads
 * the Context and the set of HeartBeatConsumer components from the container and builds the
 * controller through the private constructor. That constructor wraps storage creation in a
 * LazyValue supplier and adds a one-thread executor. The package-private constructor instead takes
 * the storage provider, SDK set and executor directly.
 */
package app.heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.components.ComponentContainer;
import app.components.ComponentDefinition;
import app.components.ComponentDependency;
import app.components.LazyValue;

import app.provider.ValueProvider;

public class HeartBeatController implements HeartBeatSource {

    /**
     * Gives every worker thread the name heartbeat-information-executor.
     */
    private static final ThreadFactory threadFactory = runnable -> HeartBeatController.newHeartbeatThread(runnable);
    private ValueProvider storeProvider;
    private final Set registeredSdks;
    private final Executor executor;

    private HeartBeatController(final Context context, Set registeredSdks) {
        // Zero core threads, at most one thread, a 30 second keep-alive and an unbounded queue.
        // Tasks therefore run one at a time on a single thread, which ends after 30 seconds
        // without work.
        this(new LazyValue(() -> HeartBeatController.createStorage(context)), registeredSdks,
                new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory));
    }

    public static ComponentDefinition getComponent() {
        return ComponentDefinition.builder(HeartBeatSource.class).add(ComponentDependency.required(Context.class)).add(ComponentDependency.setOf(HeartBeatConsumer.class)).factory(container -> create(container)).build();
    }

    @Override
    public HeartBeatSource.HeartBeatType checkHeartbeat(String key) {
        long time = System.currentTimeMillis();
        boolean sdkHeartbeat = ((HeartBeatStorage)storeProvider.get()).shouldSendSdkHeartBeat(key, time);
        boolean globalHeartbeat = ((HeartBeatStorage)storeProvider.get()).shouldSendGlobalHeartBeat(time);
        if (sdkHeartbeat && globalHeartbeat) {
            return HeartBeatSource.HeartBeatType.COMBINED;
        } else if (globalHeartbeat) {
            return HeartBeatSource.HeartBeatType.GLOBAL;
        } else if (sdkHeartbeat) {
            return HeartBeatSource.HeartBeatType.SDK;
        }
        return HeartBeatSource.HeartBeatType.NONE;
    }

    /**
     * Takes the storage provider, SDK set and executor as given, with no Context-based setup.
     */
    HeartBeatController(ValueProvider storeProvider, Set registeredSdks, Executor executor) {
        this.storeProvider = storeProvider;
        this.registeredSdks = registeredSdks;
        this.executor = executor;
    }

    private static HeartBeatSource create(ComponentContainer container) {
        // Reads the Context with container.get and the consumer set with container.setOf, matching
        // the required and set dependencies declared in getComponent.
        return new HeartBeatController((Context)container.get(Context.class), container.setOf(HeartBeatConsumer.class));
    }

    private static Thread newHeartbeatThread(Runnable runnable) {
        return new Thread(runnable, "heartbeat-information-executor");
    }

    private static HeartBeatStorage createStorage(Context context) {
        return HeartBeatStorage.getInstance(context);
    }

}
