package com.solverex.seller.http;

/**
 * Callback for NetworkDetector transitions. netWorkType takes the codes from
 * NetworkTypeUtil.getNetworkType.
 */
public interface NetworkStatusListener {
    /**
     * This function is called when the network status is changed.
     * @param connected is whether the network is connected.
     */
    public void onNetworkStatusChanged(boolean connected, int netWorkType);
}
