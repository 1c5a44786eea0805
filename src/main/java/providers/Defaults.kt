package providers

/** The default component that tag 19 provides. */
class Defaults
