// Stand-in for JudoNetworking's Endpoint: serves an API interface through a dynamic proxy. Each
// call becomes a Request that the protocol controller turns into HTTP and the transport sends.
// Calls with a Callback (or @RequestMethod(async = true)) run on a background thread and report
// on the callback thread: the main looper, or with setCallbackThread(true) a thread of their own.
// Other calls run on the caller's thread and throw their JudoException. @LocalCache keeps
// responses in memory or on disk, @SingleCall drops a call identical to one still running.
package com.github.kubatatami.judonetworking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.annotations.SingleCall;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.internals.results.RequestResult;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Endpoint {

    private final ProtocolController controller;

    private final HttpTransportLayer transportLayer;

    private final String url;

    private final DiskCache diskCache;

    private final Map<String, Object[]> memoryCache = new ConcurrentHashMap<>();

    private final Set<String> running = ConcurrentHashMap.newKeySet();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "JudoNetworking");
        thread.setDaemon(true);
        return thread;
    });

    private int debugFlags;

    private boolean cacheEnabled;

    private Handler callbackHandler;

    Endpoint(Context context, ProtocolController controller, HttpTransportLayer transportLayer, String url) {
        this.controller = controller;
        this.transportLayer = transportLayer;
        this.url = url;
        this.diskCache = new DiskCache(new File(context.getCacheDir(), "judonetworking"));
        setCallbackThread(false);
    }

    public <T> T getService(Class<T> api) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return api.getName() + " at " + url;
                }
            }
            return call(new Request(method, args));
        }));
    }

    /** Non-zero flags log every request with its response. */
    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /** false: callbacks run on the main thread; true: on a callback thread of this endpoint. */
    public void setCallbackThread(boolean callbackThread) {
        Looper looper = Looper.getMainLooper();
        if (callbackThread) {
            HandlerThread thread = new HandlerThread("JudoNetworkingCallbacks");
            thread.start();
            looper = thread.getLooper();
        }
        callbackHandler = new Handler(looper);
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    @SuppressWarnings("unchecked")
    private Object call(Request request) {
        RequestMethod requestMethod = request.getMethod().getAnnotation(RequestMethod.class);
        int timeout = requestMethod == null ? 30000 : requestMethod.timeout();
        Callback<Object> callback = (Callback<Object>) request.getCallback();
        if (callback == null && (requestMethod == null || !requestMethod.async())) {
            return execute(request, timeout, null, null);
        }
        Callback<Object> target = callback == null ? new DefaultCallback<>() : callback;
        String singleKey = null;
        if (request.getMethod().isAnnotationPresent(SingleCall.class)) {
            List<Object> args = new ArrayList<>(Arrays.asList(request.getArgs()));
            args.remove(callback);
            singleKey = request.getName() + Arrays.deepToString(args.toArray());
            if (!running.add(singleKey)) {
                return null;
            }
        }
        AsyncResult asyncResult = new AsyncResult();
        String key = singleKey;
        asyncResult.future = executor.submit(() -> {
            try {
                Object result = execute(request, timeout, target, asyncResult);
                deliver(asyncResult, () -> target.onSuccess(result));
            } catch (JudoException e) {
                deliver(asyncResult, () -> target.onError(e));
            } catch (RuntimeException e) {
                deliver(asyncResult, () -> target.onError(new JudoException(String.valueOf(e.getMessage()), e)));
            } finally {
                if (key != null) {
                    running.remove(key);
                }
                deliver(asyncResult, target::onFinish);
            }
        });
        return null;
    }

    private void deliver(AsyncResult asyncResult, Runnable event) {
        callbackHandler.post(() -> {
            if (!asyncResult.cancelled) {
                event.run();
            }
        });
    }

    private Object execute(Request request, int timeout, Callback<Object> callback, AsyncResult asyncResult) {
        ProtocolController.RequestInfo info = controller.createRequest(url, request);
        LocalCache localCache = request.getMethod().getAnnotation(LocalCache.class);
        if (!cacheEnabled || localCache == null || !localCache.enabled()) {
            localCache = null;
        }
        String key = request.getName() + " " + info.url + " " + info.entity;
        String cached = localCache == null ? null : cacheGet(localCache, key);
        boolean fromCache = cached != null && localCache.onlyOnError() == LocalCache.OnlyOnError.NO;
        if (callback != null) {
            deliver(asyncResult, () -> callback.onStart(new CacheInfo(fromCache), asyncResult));
        }
        Map<String, List<String>> headers = new HashMap<>();
        String text = cached;
        if (!fromCache) {
            try {
                text = transportLayer.send(controller, info, request, timeout, headers);
                if (localCache != null) {
                    cachePut(localCache, key, text);
                }
            } catch (JudoException e) {
                if (cached == null) {
                    throw e;
                }
            }
        }
        if (debugFlags != 0) {
            Log.d("JudoNetworking", request.getName() + " " + info.url + " -> " + text);
        }
        RequestResult result = controller.parseResponse(request, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), headers);
        if (result.error != null) {
            throw result.error;
        }
        return result.result;
    }

    private String cacheGet(LocalCache localCache, String key) {
        if (localCache.cacheLevel() != LocalCache.CacheLevel.MEMORY_ONLY) {
            return diskCache.get(key, localCache.lifeTime());
        }
        Object[] entry = memoryCache.get(key);
        boolean fresh = entry != null && (localCache.lifeTime() == 0
                || System.currentTimeMillis() - (Long) entry[0] <= localCache.lifeTime());
        return fresh ? (String) entry[1] : null;
    }

    private void cachePut(LocalCache localCache, String key, String text) {
        if (localCache.cacheLevel() != LocalCache.CacheLevel.MEMORY_ONLY) {
            diskCache.put(key, text);
        } else {
            memoryCache.put(key, new Object[]{System.currentTimeMillis(), text});
        }
    }
}
