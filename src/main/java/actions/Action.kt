/*
 * A unit of work that takes no input and returns nothing.
 */
package actions

interface Action {
    fun run()
}
