package async;

/**
 * Declares a step that maps an input object to the next PendingResult.
 */
public interface ResultContinuation {
    PendingResult next(Object obj);
}
