// Stand-in for JudoNetworking's RequestMethod annotation: whether a call runs in the background
// and how long it may take (ms).
package com.github.kubatatami.judonetworking.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestMethod {

    boolean async() default false;

    int timeout() default 30000;
}
