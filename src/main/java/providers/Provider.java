/*
 * Yields an object on each get(). Each implementation decides whether to cache it.
 */
package providers;

public interface Provider {
    Object get();
}
