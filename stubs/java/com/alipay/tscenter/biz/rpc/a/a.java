// Stand-in for the Alipay security report RPC (not served here): the service that answers whether reporting is on.
package com.alipay.tscenter.biz.rpc.a;

public interface a {
    /** The service's answer as JSON text with a boolean "success". */
    String a();
}
