package com.tordato.beldanex.screens.splash

/**
 * The app-start work the splash presenter runs. The startup jobs in app.splash do the work; the
 * presenter only holds this.
 */
class SplashUseCase
