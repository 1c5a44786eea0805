package device;

/** The device part of a consent request: os type (1 left out, 2 unknown, 3 Android), model, API level. */
public class DeviceInfo {
    /**
     * A plain int, so an unset osType reads as 0, which matches none of the listed types.
     */
    public int osType;
    public Object model;
    public Object apiLevel;
}
