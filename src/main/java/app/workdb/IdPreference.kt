package app.workdb

/**
 * Pairs a string key with an integer value.
 */
class IdPreference(val key: String, val value: Int)
