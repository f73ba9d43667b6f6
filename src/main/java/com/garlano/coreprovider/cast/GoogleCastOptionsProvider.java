/*
 * Supplies the Cast framework's options by reading the receiver application ID from a string
 * resource and building a CastOptions around it, with no extra session providers.
 */
package com.garlano.coreprovider.cast;

import timber.log.Timber;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

import kotlin.text.StringsKt;

public final class GoogleCastOptionsProvider implements OptionsProvider {
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null adds no session providers beyond the Cast framework's own.
        return null;
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        String receiverAppId = context.getString(2132017779);
        // A blank ID only logs a warning, and the options are still built and returned with the
        // blank value.
        if (StringsKt.isBlank(receiverAppId)) {
            Timber.w("Receiver application ID is not defined - casting will not work");
        }
        return new CastOptions.Builder()
                .setReceiverApplicationId(receiverAppId)
                .build();
    }
}
