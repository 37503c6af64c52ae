/*
 * Dependency-injection factory for SchedulerConfig. get resolves a Clock from its single provider
 * and passes it to SchedulingConfigModule.schedulerConfig. That result goes through
 * Checks.checkNotNull before it is returned.
 */
package app.transport;

import javax.inject.Provider;

import app.inject.Checks;
import app.inject.ProviderFactory;

import app.scheduling.SchedulerConfig;

import app.time.Clock;

public final class TransportModuleFactory implements ProviderFactory {

    private final Provider delegateProvider;

    public TransportModuleFactory(Provider delegateProvider) {
        this.delegateProvider = delegateProvider;
    }

    @Override
    public SchedulerConfig get() {
        return provideService((Clock)delegateProvider.get());
    }

    public static TransportModuleFactory create(Provider delegateProvider) {
        return new TransportModuleFactory(delegateProvider);
    }

    public static SchedulerConfig provideService(Clock delegate) {
        return (SchedulerConfig)Checks.checkNotNull(SchedulingConfigModule.schedulerConfig(delegate), "Cannot return null from a non-@Nullable @Provides method");
    }

}
