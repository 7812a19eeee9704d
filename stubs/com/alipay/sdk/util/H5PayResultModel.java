// Stands in for the wallet SDK's H5 pay result model (field a: the result code).
package com.alipay.sdk.util;

public class H5PayResultModel {
    public String a;
}
