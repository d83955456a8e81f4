// Stand-in for the GDT ad SDK (com.qq.e): hears a SplashAD.
package com.qq.e.ads.splash;

public interface SplashADListener {
}
