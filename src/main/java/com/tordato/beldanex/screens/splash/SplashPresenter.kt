/*
 * Holds the splash view and use case; the start actions record success and call the view, and
 * clearing disposes the subscription container.
 */
package com.tordato.beldanex.screens.splash

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class SplashPresenter(
        val view: SplashView,
        private val useCase: SplashUseCase
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Set to true by StartAppSuccessAction before the view hears startFinished.
     */
    internal var startSuccess = false

    override fun onCleared() {
        Timber.d(":::: destroying view model")
        compositeDisposable.dispose()
    }

    interface SplashView {
        fun startFinished()

        fun startError(throwable: Throwable)
    }
}
