/*
 * Factory for PendingResult objects that are already complete and hold the given value.
 */
package results;

import async.PendingResult;

public final class Results {
    public static PendingResult completed(Object value) {
        PendingResult result = new PendingResult();
        result.value = value;
        result.complete = true;
        return result;
    }
}
