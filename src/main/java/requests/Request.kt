/*
 * Carries no state, so instances differ only by identity.
 */
package requests

class Request
