// Stand-in for the WebView provider's boundary interface of one WebSettings.
package org.chromium.support_lib_boundary;

public interface WebSettingsBoundaryInterface {
    void setFlag(boolean flag);
}
