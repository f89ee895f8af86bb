package app.sync

/**
 * An empty class with no state or behaviour of its own.
 */
class SyncTarget
