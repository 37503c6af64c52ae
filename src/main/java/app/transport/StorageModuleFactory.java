/*
 * Dependency-injection factory for the WorkScheduler. get resolves the context, event store,
 * scheduler config and clock providers on each call and passes them to provideStore. provideStore
 * builds the scheduler with WorkSchedulerModule.workScheduler. The result goes through
 * Checks.checkNotNull with a message saying this provides method may not return null.
 */
package app.transport;

import android.content.Context;

import javax.inject.Provider;

import app.inject.Checks;
import app.inject.ProviderFactory;

import app.persistence.EventStore;

import app.scheduling.SchedulerConfig;
import app.scheduling.WorkScheduler;

import app.time.Clock;

public final class StorageModuleFactory implements ProviderFactory {

    private final Provider contextProvider;
    private final Provider eventStoreProvider;
    private final Provider configProvider;
    private final Provider clockProvider;

    public StorageModuleFactory(Provider contextProvider, Provider eventStoreProvider,
                                Provider configProvider, Provider clockProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public WorkScheduler get() {
        // The four providers must supply a Context, EventStore, SchedulerConfig and Clock in that
        // order, or these casts throw ClassCastException.
        return provideStore((Context)contextProvider.get(), (EventStore)eventStoreProvider.get(),
                (SchedulerConfig)configProvider.get(), (Clock)clockProvider.get());
    }

    public static StorageModuleFactory create(Provider contextProvider, Provider eventStoreProvider,
                                              Provider configProvider, Provider clockProvider) {
        return new StorageModuleFactory(contextProvider, eventStoreProvider, configProvider, clockProvider);
    }

    /**
     * Static, so a caller that already holds the four values can get a scheduler without building
     * the factory.
     */
    public static WorkScheduler provideStore(Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
        return (WorkScheduler)Checks.checkNotNull(WorkSchedulerModule.workScheduler(context, eventStore, config, clock), "Cannot return null from a non-@Nullable @Provides method");
    }

}
