package com.tordato.beldanex.screens.splash

/**
 * Marks the app start as successful and notifies the splash view.
 */
internal class StartAppSuccessAction(private val presenter: SplashPresenter) : () -> Unit {
    override fun invoke() {
        // This is set first, so startFinished already sees startSuccess as true.
        presenter.startSuccess = true
        presenter.view.startFinished()
    }
}
