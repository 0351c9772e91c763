package com.vv.garosongs;

import com.vv.garosongs.services.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The PHP backend for the tests: a MockWebServer that ApiClient points at, answering each script
 * from a function of the URL asked (null answers 204, no body) and keeping every URL asked.
 */
class Backend extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final List<HttpUrl> asked = new CopyOnWriteArrayList<>();
    private final Map<String, Function<HttpUrl, String>> answers = new HashMap<>();

    Backend() {
        server.setDispatcher(this);
        ApiClient.baseUrl = server.url("/").toString();
    }

    Backend answer(String script, Function<HttpUrl, String> answer) {
        answers.put(script, answer);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        asked.add(url);
        Function<HttpUrl, String> answer = answers.get(url.pathSegments().get(0));
        String body = answer == null ? null : answer.apply(url);
        return body == null ? new MockResponse().setResponseCode(204) : new MockResponse().setBody(body);
    }

    /** The values of one query parameter, in the order the script was asked. */
    List<String> values(String script, String name) {
        List<String> values = new ArrayList<>();
        for (HttpUrl url : asked) {
            if (url.pathSegments().get(0).equals(script)) {
                values.add(url.queryParameter(name));
            }
        }
        return values;
    }

    void close() throws IOException {
        server.shutdown();
    }

    static String video(String title) {
        return "{\"videoCode\":\"code-" + title + "\",\"title\":\"" + title + "\",\"description\":\"About " + title + "\"}";
    }

    /** The page of titles from the URL's offset, at most size long: a JSON list of videos. */
    static String page(HttpUrl url, List<String> titles, int size) {
        int offset = Integer.parseInt(url.queryParameter("offset"));
        List<String> videos = new ArrayList<>();
        for (String title : titles.subList(Math.min(offset, titles.size()), Math.min(offset + size, titles.size()))) {
            videos.add(video(title));
        }
        return "[" + String.join(",", videos) + "]";
    }
}
