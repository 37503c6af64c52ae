/*
 * Dependency-injection factory that builds a DefaultScheduler from five providers. get resolves
 * every provider on each call and passes the results to newInstance, so each call yields a new
 * scheduler. The results are cast in order to Executor, BackendRegistry, WorkScheduler, EventStore
 * and SynchronizationGuard, and a provider supplying another type fails with ClassCastException.
 * create builds the factory from the same five providers.
 */
package app.transport;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import app.backends.BackendRegistry;

import app.inject.ProviderFactory;

import app.persistence.EventStore;

import app.scheduling.WorkScheduler;

import app.synchronization.SynchronizationGuard;

public final class SchedulerFactory implements ProviderFactory {

    private final Provider executorProvider;
    private final Provider registryProvider;
    private final Provider writerProvider;
    private final Provider storeProvider;
    private final Provider guardProvider;

    public SchedulerFactory(Provider executorProvider, Provider registryProvider,
                            Provider writerProvider, Provider storeProvider, Provider guardProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.writerProvider = writerProvider;
        this.storeProvider = storeProvider;
        this.guardProvider = guardProvider;
    }

    @Override
    public DefaultScheduler get() {
        // Provider order must match the constructor order. For example, the third provider feeds
        // the WorkScheduler that DefaultScheduler calls after each stored event.
        return newInstance((Executor)executorProvider.get(), (BackendRegistry)registryProvider.get(), (WorkScheduler)writerProvider.get(),
                (EventStore)storeProvider.get(), (SynchronizationGuard)guardProvider.get());
    }

    public static SchedulerFactory create(Provider executorProvider, Provider registryProvider,
                                          Provider writerProvider, Provider storeProvider, Provider guardProvider) {
        return new SchedulerFactory(executorProvider, registryProvider, writerProvider, storeProvider, guardProvider);
    }

    /**
     * Builds a scheduler straight from resolved values, without any providers.
     */
    public static DefaultScheduler newInstance(Executor executor, BackendRegistry registry,
                                               WorkScheduler writer, EventStore store, SynchronizationGuard guard) {
        return new DefaultScheduler(executor, registry, writer, store, guard);
    }

}
