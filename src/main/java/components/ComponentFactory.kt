/*
 * Builds a registrar object from the components the container holds.
 */
package components

interface ComponentFactory {
    fun fetchRegistrarInstance(input: ComponentContainer): Any?
}
