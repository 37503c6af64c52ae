package app.transport;

import android.content.Context;

import javax.inject.Provider;

import app.inject.Checks;
import app.inject.ProviderFactory;

import app.persistence.EventStore;

import app.scheduling.SchedulerConfig;
import app.scheduling.WorkScheduler;

import app.time.Clock;

/**
 * Supplies the WorkScheduler that WorkSchedulerModule builds from a context, an event store, a
 * scheduler config and a clock.
 */
public final class StorageModuleFactory implements ProviderFactory {

    private final Provider contextProvider;
    private final Provider configProvider;
    private final Provider clockProvider;
    private final Provider guardProvider;

    public StorageModuleFactory(Provider contextProvider, Provider configProvider,
                                Provider clockProvider, Provider guardProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
        this.guardProvider = guardProvider;
    }

    @Override
    public WorkScheduler get() {
        // The provider names differ from the types they are cast to. configProvider must yield an
        // EventStore, clockProvider a SchedulerConfig, and guardProvider a Clock.
        return provideStore((Context)contextProvider.get(), (EventStore)configProvider.get(),
                (SchedulerConfig)clockProvider.get(), (Clock)guardProvider.get());
    }

    public static StorageModuleFactory create(Provider contextProvider, Provider configProvider,
                                              Provider clockProvider, Provider guardProvider) {
        return new StorageModuleFactory(contextProvider, configProvider, clockProvider, guardProvider);
    }

    /**
     * The parameter names differ from their types as well: config is the EventStore, clock is the
     * SchedulerConfig, and guard is the Clock. They are passed on in that order.
     */
    public static WorkScheduler provideStore(Context context, EventStore config, SchedulerConfig clock, Clock guard) {
        return (WorkScheduler)Checks.checkNotNull(WorkSchedulerModule.workScheduler(context, config, clock, guard), "Cannot return null from a non-@Nullable @Provides method");
    }

}
