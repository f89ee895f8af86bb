package async;

/**
 * A mutable pair of a completion flag and an untyped value.
 */
public final class PendingResult {
    public boolean complete;
    public Object value;
}
