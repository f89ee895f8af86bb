/*
 * A task source that owns one task. The task's completion flag can be set by finish but never
 * cleared.
 */
package app.tasks

interface SuccessListener {
    fun onSuccess(result: Any?)
}

class TaskSource {
    val task = Task()
}

class Task {
    var isComplete = false
        private set

    fun finish() {
        isComplete = true
    }
}
