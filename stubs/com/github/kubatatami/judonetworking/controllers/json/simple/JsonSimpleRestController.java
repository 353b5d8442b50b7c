// Stand-in for JudoNetworking's JsonSimpleRestController: the REST protocol of RawRestController
// with JSON bodies; @JsonPost sends the @Post arguments through Jackson (the single argument itself
// with singleFlat) and responses are read with Jackson into the call's result type.
package com.github.kubatatami.judonetworking.controllers.json.simple;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.internals.results.RequestResult;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonSimpleRestController extends RawRestController {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface JsonPost {
        boolean singleFlat() default false;
    }

    // models map through their fields alone: no getters or setters, fields and creators of any visibility
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.ANY);

    public ObjectMapper getMapper() {
        return mapper;
    }

    @Override
    public RequestInfo createRequest(String url, Request request) {
        RequestInfo info = super.createRequest(url, request);
        JsonPost jsonPost = request.getMethod().getAnnotation(JsonPost.class);
        if (jsonPost != null) {
            List<Object> posts = postArguments(request);
            info.mimeType = "application/json";
            try {
                info.entity = posts.isEmpty() ? ""
                        : mapper.writeValueAsString(jsonPost.singleFlat() && posts.size() == 1 ? posts.get(0) : posts);
            } catch (JsonProcessingException e) {
                throw new JudoException("Can't write the body of " + request.getName(), e);
            }
        }
        return info;
    }

    @Override
    public RequestResult parseResponse(Request request, InputStream responseStream, Map<String, List<String>> headers) {
        String text = readText(responseStream);
        try {
            Type type = request.getReturnType();
            return new RequestResult(type == String.class ? text : read(type, mapper.readTree(text.isEmpty() ? "null" : text)), null);
        } catch (IOException | IllegalArgumentException e) {
            return new RequestResult(null, new JudoException("Can't parse the response of " + request.getName(), e));
        }
    }

    /** A batch response: a JSON array holding one result per request, in order. */
    public List<RequestResult> parseResponses(List<Request> requests, InputStream responseStream, Map<String, List<String>> headers) {
        List<RequestResult> results = new ArrayList<>();
        try {
            JsonNode array = mapper.readTree(readText(responseStream));
            for (int i = 0; i < requests.size(); i++) {
                results.add(new RequestResult(read(requests.get(i).getReturnType(), array.get(i)), null));
            }
        } catch (IOException | IllegalArgumentException e) {
            while (results.size() < requests.size()) {
                results.add(new RequestResult(null, new JudoException("Can't parse the batch response", e)));
            }
        }
        return results;
    }

    private Object read(Type type, JsonNode node) throws IOException {
        if (type == void.class || type == Void.class) {
            return null;
        }
        if (type == String.class) {
            return node.isTextual() ? node.textValue() : node.toString();
        }
        return mapper.readerFor(mapper.constructType(type)).readValue(node);
    }
}
