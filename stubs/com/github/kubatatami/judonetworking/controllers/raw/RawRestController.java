// Stand-in for JudoNetworking's RawRestController: a REST protocol whose paths come from @Rest
// ({0}, {1} take the arguments by position), whose @Post argument is the body as text and
// whose response is handed back as the raw String.
package com.github.kubatatami.judonetworking.controllers.raw;

import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.internals.results.RequestResult;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RawRestController extends ProtocolController {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Rest {
        String value() default "";

        String mimeType() default "text/plain";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public @interface Post {
    }

    /** The call is a POST of its @Post argument as it is (an empty body without one). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface RawPost {
    }

    private static final Pattern SLOT = Pattern.compile("\\{(\\d+)\\}");

    @Override
    public RequestInfo createRequest(String url, Request request) {
        Rest rest = request.getMethod().getAnnotation(Rest.class);
        if (rest == null) {
            throw new JudoException("No @Rest on " + request.getName());
        }
        RequestInfo info = new RequestInfo();
        info.url = url + fillPath(rest.value(), request);
        info.mimeType = rest.mimeType();
        List<Object> posts = postArguments(request);
        if (!posts.isEmpty()) {
            info.entity = String.valueOf(posts.get(0));
        } else if (request.getMethod().isAnnotationPresent(RawPost.class)) {
            info.entity = "";
        }
        return info;
    }

    @Override
    public RequestResult parseResponse(Request request, InputStream responseStream, Map<String, List<String>> headers) {
        return new RequestResult(readText(responseStream), null);
    }

    protected static boolean isPost(Request request, int index) {
        for (Annotation annotation : request.getMethod().getParameterAnnotations()[index]) {
            if (annotation instanceof Post) {
                return true;
            }
        }
        return false;
    }

    protected static List<Object> postArguments(Request request) {
        List<Object> posts = new ArrayList<>();
        for (int i = 0; i < request.getArgs().length; i++) {
            if (isPost(request, i)) {
                posts.add(request.getArgs()[i]);
            }
        }
        return posts;
    }

    private static String fillPath(String path, Request request) {
        Matcher slot = SLOT.matcher(path);
        StringBuffer out = new StringBuffer();
        while (slot.find()) {
            Object arg = request.getArgs()[Integer.parseInt(slot.group(1))];
            slot.appendReplacement(out, Matcher.quoteReplacement(encode(arg)));
        }
        slot.appendTail(out);
        return out.toString();
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
