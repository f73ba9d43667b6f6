/*
 * Builds one of three objects on each get call, chosen by variant, from seven injected providers.
 * Variant 0 assembles an in-app messaging client around an event transport, variant 1 builds a
 * PerfTracer, and any other value builds a Controller. Each call asks the providers for their
 * values and constructs a new object, so any sharing depends on those providers. The provider
 * fields are named for variant 0, and the other variants read the same slots as different types.
 */
package app.injection;

import app.provider.InstanceProvider;

import app.transport.EventTransport;
import app.transport.EventTransportFactory;

import app.transportapi.PayloadEncoding;
import app.transportapi.TransportFactoryProvider;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

import app.messaging.Controller;

import app.inappmessaging.DisplayCoordinator;
import app.inappmessaging.Fetcher;
import app.inappmessaging.InAppMessagingClient;
import app.inappmessaging.Renderer;
import app.inappmessaging.TriggerScheduler;
import app.inappmessaging.Store;

import app.billing.CallbackDispatcher;
import app.components.Timer2;
import app.core.AppConfig;
import app.device.DeviceInfo;
import app.metrics.Metrics;
import app.perf.PerfTracer;
import app.storage.SharedStorage;
import app.time.Clock;

public final class ProviderFactory implements InstanceProvider {
    /**
     * The constructor fills these in argument order: appConfig, transportFactory, clock, storage,
     * deviceInfo, store, executor. That order differs from the declaration order here, and callers
     * must follow it for the chosen variant.
     */
    public final InstanceProvider appConfigProvider;
    public final InstanceProvider clockProvider;
    public final InstanceProvider deviceInfoProvider;
    public final InstanceProvider executorProvider;
    public final InstanceProvider storageProvider;
    public final InstanceProvider storeProvider;
    public final InstanceProvider transportFactoryProvider;
    /**
     * Values 0 and 1 select their own case, and any other value falls through to the Controller
     * case.
     */
    public final int variant;

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0: {
                // These casts set what each slot must hold for this variant, and a provider
                // returning any other type throws ClassCastException.
                AppConfig inAppMessagingImpressionStorePerUrn = (AppConfig) this.appConfigProvider.get();
                TransportFactoryProvider transportFactoryProvider = (TransportFactoryProvider) this.transportFactoryProvider.get();
                Clock clock = (Clock) this.clockProvider.get();
                SharedStorage keyValueStorage = (SharedStorage) this.storageProvider.get();
                DeviceInfo schedulerConfig = (DeviceInfo) this.deviceInfoProvider.get();
                Renderer renderer = (Renderer) this.storeProvider.get();
                Executor executor = (Executor) this.executorProvider.get();
                ProtoTransformer dataEncoder = new ProtoTransformer(0);
                // The transport factory slot must hold an EventTransportFactory, and getClass
                // throws NullPointerException if it is null.
                EventTransportFactory register = (EventTransportFactory) transportFactoryProvider;
                register.getClass();
                // Events go out under a fixed transport name, with the proto payload encoding and
                // a ProtoTransformer of variant 0 as encoder. The transport is wrapped in a
                // CallbackDispatcher built with 5 before it reaches the client.
                EventTransport registerHandler = register.getTransport("FIREBASE_INAPPMESSAGING", new PayloadEncoding("proto"), dataEncoder);
                return new InAppMessagingClient(new CallbackDispatcher(registerHandler, 5), clock, inAppMessagingImpressionStorePerUrn, keyValueStorage, schedulerConfig, renderer, executor);
            }
            case 1: {
                // The seven slots are passed in their constructor order, each cast to the type
                // PerfTracer takes at that position.
                PerfTracer tracer = new PerfTracer((AppConfig) this.appConfigProvider.get(), (Timer2) this.transportFactoryProvider.get(), (SharedStorage) this.clockProvider.get(), (Timer2) this.storageProvider.get(), (RemoteConfigManager) this.deviceInfoProvider.get(), (Metrics) this.storeProvider.get(), (SessionManager) this.executorProvider.get());
                return tracer;
            }
            default: {
                // Here the slots carry the parts of the messaging pipeline, for example
                // clockProvider yields a DisplayCoordinator and deviceInfoProvider a Store.
                Fetcher fetcher = (Fetcher) this.appConfigProvider.get();
                TriggerScheduler scheduler = (TriggerScheduler) this.transportFactoryProvider.get();
                DisplayCoordinator displayCoordinator = (DisplayCoordinator) this.clockProvider.get();
                SharedStorage sharedStorage = (SharedStorage) this.storageProvider.get();
                Store store = (Store) this.deviceInfoProvider.get();
                Renderer renderer = (Renderer) this.storeProvider.get();
                Executor executor = (Executor) this.executorProvider.get();
                Controller controller = new Controller(fetcher, sharedStorage, store, renderer, executor);
                return controller;
            }
        }
    }

    public ProviderFactory(InstanceProvider provider, InstanceProvider provider2, InstanceProvider provider3, InstanceProvider provider4, InstanceProvider provider5, InstanceProvider provider6, InstanceProvider provider7, int variant) {
        this.variant = variant;
        this.appConfigProvider = provider;
        this.transportFactoryProvider = provider2;
        this.clockProvider = provider3;
        this.storageProvider = provider4;
        this.deviceInfoProvider = provider5;
        this.storeProvider = provider6;
        this.executorProvider = provider7;
    }
}
