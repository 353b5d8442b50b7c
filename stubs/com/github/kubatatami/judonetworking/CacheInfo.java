// Stand-in for JudoNetworking's CacheInfo: tells a callback whether its result comes from the
// local cache.
package com.github.kubatatami.judonetworking;

public class CacheInfo {

    public final boolean result;

    public CacheInfo(boolean result) {
        this.result = result;
    }
}
