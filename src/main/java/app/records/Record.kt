package app.records

/**
 * An empty class with no state or behaviour of its own.
 */
class Record
