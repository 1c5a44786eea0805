/*
 * Holds a changeable local version, remote version and selection, each starting at zero.
 */
package modules

class Selection {
    var localVersion = 0
    var remoteVersion = 0
    var selection = 0
}
