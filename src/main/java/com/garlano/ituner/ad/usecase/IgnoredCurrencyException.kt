package com.garlano.ituner.ad.usecase

/**
 * Reported (not thrown) when a paid ad event comes in a currency the LTV total does not add up.
 */
class IgnoredCurrencyException(message: String) : Exception(message)
