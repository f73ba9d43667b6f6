/*
 * Finds component classes listed in a metadata Bundle and creates each one once, creating its
 * declared dependencies first. The single process-wide instance from getInstance caches results in
 * createdInstances, keyed by class. A per-run set of classes under construction detects dependency
 * cycles, and failures surface as StartupException.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.util2.MetadataDecoder;

public final class AppInitializer {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile AppInitializer instance;
    public static final Object instanceLock = new Object();
    public final Context appContext;
    public final HashMap createdInstances;
    public final HashSet discoveredClasses;

    public AppInitializer(Context context) {
        // Keeps the application context rather than the given one, since the static instance
        // outlives any single caller.
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.createdInstances = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverAndInitialize(Bundle bundle) {
        // Only metadata entries whose value equals this resource string are treated as component
        // class names.
        String string = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                Iterator it = bundle.keySet().iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    if (string.equals(bundle.getString(str, null))) {
                        Class<?> cls = Class.forName(str);
                        // Classes that don't implement Component are skipped, but a name that
                        // can't be loaded aborts startup.
                        if (Component.class.isAssignableFrom(cls)) {
                            this.discoveredClasses.add(cls);
                        }
                    }
                }
                Iterator it2 = this.discoveredClasses.iterator();
                while (it2.hasNext()) {
                    // All roots share one in-progress set, which is empty again after each root
                    // succeeds.
                    initializeComponent((Class) it2.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Works depth first: hashSet holds the classes on the current dependency path, and
     * createdInstances holds finished results.
     */
    public final Object initializeComponent(Class<? extends Component> cls, HashSet hashSet) {
        boolean traceEnabled = MetadataDecoder.isTraceEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Example: A depends on B and B depends on A. A enters the set, then B, then A is
            // requested again and is found, which raises this error.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize ".concat(cls.getName() + ". Cycle detected."));
            }
            Object obj;
            if (this.createdInstances.containsKey(cls)) {
                obj = this.createdInstances.get(cls);
            } else {
                hashSet.add(cls);
                try {
                    // Requires a no-argument constructor. The component object itself is not kept;
                    // only the value its create returns is cached.
                    Component component = (Component) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List<Class<? extends Component>> dependencies = component.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Component> cls2 : dependencies) {
                            if (!this.createdInstances.containsKey(cls2)) {
                                // A cycle error thrown inside this call is caught below and
                                // rethrown wrapped in StartupException.
                                initializeComponent(cls2, hashSet);
                            }
                        }
                    }
                    obj = component.create(this.appContext);
                    // The class leaves the path before being cached, so sibling branches can reuse
                    // it without a false cycle.
                    hashSet.remove(cls);
                    this.createdInstances.put(cls, obj);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            }
            return obj;
        } finally {
            Trace.endSection();
        }
    }
}
