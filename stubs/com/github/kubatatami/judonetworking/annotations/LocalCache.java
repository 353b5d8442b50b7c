// Stand-in for JudoNetworking's LocalCache annotation: keep a copy of the response, in memory or
// on disk, for lifeTime ms (0 = no expiry); serve it before asking (NO) or only when the request
// fails (ON_ALL_ERROR).
package com.github.kubatatami.judonetworking.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LocalCache {

    boolean enabled() default true;

    CacheLevel cacheLevel() default CacheLevel.MEMORY_ONLY;

    int lifeTime() default 0;

    OnlyOnError onlyOnError() default OnlyOnError.NO;

    enum CacheLevel {
        MEMORY_ONLY, DISK_CACHE, DISK_DATA
    }

    enum OnlyOnError {
        NO, ON_ALL_ERROR
    }
}
