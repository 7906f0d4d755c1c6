// Stand-in for the UnionPay plugin's launch request.
package com.unionpay.uppay.model;

public class PluginRequest {
    public static class LaunchInfo {
        public int requestId;
    }

    public LaunchInfo launchInfo = new LaunchInfo();
    public int requestCode;
    public String requestData;
}
