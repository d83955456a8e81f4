// Stand-in for the GDT ad SDK (com.qq.e): an ad handed out by NativeUnifiedAD.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
