// Stand-in for JudoNetworking's SingleCall annotation: while a call is running, an identical new
// one (same method, same arguments) is dropped (CANCEL_NEW).
package com.github.kubatatami.judonetworking.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleCall {

    SingleMode mode() default SingleMode.CANCEL_NEW;

    enum SingleMode {
        CANCEL_NEW
    }
}
