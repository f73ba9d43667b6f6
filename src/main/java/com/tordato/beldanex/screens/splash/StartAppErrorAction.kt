package com.tordato.beldanex.screens.splash

/**
 * Reports a failed app start to the splash view.
 */
internal class StartAppErrorAction(private val presenter: SplashPresenter) : (Throwable) -> Unit {
    /**
     * The error is passed on as is, and startSuccess is not changed.
     */
    override fun invoke(e: Throwable) {
        presenter.view.startError(e)
    }
}
