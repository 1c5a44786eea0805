package components;

/** What the component runtime hands a factory: the components it holds, by type. */
public interface ComponentContainer {
    /**
     * type is the lookup key, and the caller casts the result.
     */
    Object get(Class<?> type);
}
