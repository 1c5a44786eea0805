package shared;

/** A handle to a shared resource, held by a TypedHolder of kind 1 together with its lifetime. */
public interface SharedHandle {
}
