/*
 * Declares completeWithNull, which takes a Request together with its Completer.
 */
package handlers

import completion.Completer
import requests.Request

interface RequestHandler {
    fun completeWithNull(request: Request, completer: Completer)
}
