// Stands in for the ads SDK's codec list view: codec count, codec by index, feature checks.
package com.google.android.gms.internal.ads;

import android.media.MediaCodecInfo;

public interface Iw {
    boolean a(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean b(String feature, MediaCodecInfo.CodecCapabilities capabilities);

    MediaCodecInfo k(int index);

    boolean zze();

    int zza();
}
