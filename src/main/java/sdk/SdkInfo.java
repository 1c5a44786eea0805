package sdk;

/** Marks that a consent request carries the SDK version. */
public class SdkInfo {
}
