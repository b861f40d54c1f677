// Stand-in for JingChen printer SDK Callback (not available): hears the printer connection and status.
package com.gengcon.www.jcprintersdk.callback;

public interface Callback {
    void onConnectSuccess(String address);

    void onDisConnect();

    void onElectricityChange(int level);

    void onCoverStatus(int status);

    void onPaperStatus(int status);

    void onRfidReadStatus(int status);

    void onPrinterIsFree(int status);

    void onHeartDisConnect();

    void onFirmErrors();
}
