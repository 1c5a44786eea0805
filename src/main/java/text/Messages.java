package text;

public final class Messages {
    private Messages() {}

    /** a + i + b + j, e.g. "Invalid index 5, size is 3". */
    public static String concat(String a, int i, int j, String b) {
        // The parameters come in the order a, i, j, b but print in the order a, i, b, j.
        return a + i + b + j;
    }
}
