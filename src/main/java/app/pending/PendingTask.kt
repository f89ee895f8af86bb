package app.pending

/**
 * Wraps one arbitrary source object, fixed at construction.
 */
class PendingTask(val source: Any)
