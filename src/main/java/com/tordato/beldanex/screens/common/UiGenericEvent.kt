package com.tordato.beldanex.screens.common

/**
 * A one-off event a screen's view model sends to its view, beside its state (UiPlayerState and
 * the request results).
 */
sealed class UiGenericEvent
