/*
 * Contract for a component that reports a ResultCode, names itself by a ProviderKey and exposes a
 * Flow.
 */
package app.location2;

import kotlinx.coroutines.flow.Flow;
import app.location2.ProviderKey;

public interface ComponentProvider {
        ResultCode resultCode();

        ProviderKey providerKey();

        Flow flow();
    }
