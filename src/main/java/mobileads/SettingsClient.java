/*
 * Each method may throw RemoteException. The debug menu's context is passed wrapped in an
 * ObjectWrapper.
 */
package mobileads;

import android.os.RemoteException;

import wrappers.ObjectWrapper;

/** The ads service's settings client. */
public interface SettingsClient {
    void openDebugMenu(ObjectWrapper context, String adUnitId) throws RemoteException;

    void setAppMuted(boolean muted) throws RemoteException;
}
