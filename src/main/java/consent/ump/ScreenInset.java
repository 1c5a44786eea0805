package consent.ump;

/** One screen inset; a null edge is left out of the request. */
public class ScreenInset {
    /**
     * A boxed Integer rather than int, so a missing edge stays null instead of reading as 0.
     */
    public Integer top;
    public Integer left;
    public Integer right;
    public Integer bottom;
}
