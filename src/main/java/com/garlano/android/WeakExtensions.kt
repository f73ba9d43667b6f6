package com.garlano.android

import java.lang.ref.WeakReference

/**
 * A weak reference to the receiver, so holders and callbacks that keep it do not keep it alive.
 */
inline val <T> T.weak: WeakReference<T>
    get() = WeakReference(this)

inline fun <T> T.weak(): WeakReference<T> = WeakReference(this)

@JvmName("weakReference")
inline fun <T> T.getWeak(): WeakReference<T> = WeakReference(this)
