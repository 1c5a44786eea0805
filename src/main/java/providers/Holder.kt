/*
 * Wraps one value, which may be null, in a public field that cannot be reassigned.
 */
package providers

class Holder(@JvmField val value: Any?)
