// Stand-in for WeCom open SDK IWWAPI (not available): registers the app with WeCom and sends it messages.
package com.tencent.wework.api;

import com.tencent.wework.api.model.WWMediaLink;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean sendMessage(WWMediaLink message);
}
