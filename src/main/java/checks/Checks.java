/*
 * Returns its argument, or throws a NullPointerException with no message when it is null.
 */
package checks;

public final class Checks {
    private Checks() {}

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
