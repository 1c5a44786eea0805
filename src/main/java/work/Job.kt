/*
 * Declares a unit of work with one no-argument run method that returns nothing.
 */
package work

interface Job {
    fun run()
}
