package com.service.ApplicationService.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpRequest {

    /**
     * URL-encodes as UTF-8, with spaces as %20 rather than "+".
     */
    public static String encodeUrl(final String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
