package appopencallbacks

/**
 * The app open manager's listener slot; [kind] identifies the placement. AdManager builds one for
 * the app open manager and keeps it for the process.
 */
class AppOpenEventListener(val kind: Int)
