/*
 * A stand-in for the ERP's OData web services, not the real server: it lets ApplicationService run
 * and be tested on this machine. The last segment of a path names a resource, served from
 * <resource>.jsonl in this folder, one compact JSON object a line; .../items(<id>)/picture answers
 * the object of pictures.jsonl with that "id", whole. It applies $filter (Field eq 'value' clauses
 * joined by and), then $skip and $top, and asks for Basic authentication.
 * Start it from the project root: java stubs/ErpStub.java [port] [user] [password]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErpStub {
    /**
     * Only Field eq 'text' clauses joined by and are understood here, with '' for a quote inside
     * the text. OData also allows other operators such as ne, gt and or, parentheses and unquoted
     * literals, which this stub rejects with 400.
     */
    static final Pattern CLAUSE = Pattern.compile("(\\w+) eq '((?:[^']|'')*)'(?: and (?=.)|$)");
    static final Pattern PICTURE = Pattern.compile(".*/items\\(([^)]*)\\)/picture");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 14058;
        String user = args.length > 1 ? args[1] : "webuser";
        String password = args.length > 2 ? args[2] : "webpass";
        String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"ERP\"");
                    exchange.sendResponseHeaders(401, -1);
                    return;
                }
                int status = 200;
                String body;
                try {
                    body = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
                } catch (NoSuchFileException e) {
                    status = 404;
                    body = "{\"error\":{\"code\":\"NotFound\",\"message\":\"No such resource or item\"}}";
                } catch (IllegalArgumentException e) {
                    status = 400;
                    body = "{\"error\":{\"code\":\"BadRequest\",\"message\":\"" + e.getMessage().replace("\"", "'") + "\"}}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
        });
        server.start();
        System.out.println("ErpStub listening on http://localhost:" + port + "/");
    }

    static String answer(String path, String rawQuery) throws IOException {
        Matcher picture = PICTURE.matcher(path);
        if (picture.matches()) {
            List<String> rows = select("pictures", "id eq '" + picture.group(1).replace("'", "''") + "'");
            if (rows.isEmpty()) {
                throw new NoSuchFileException(path);
            }
            return rows.get(0);
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String resource = path.substring(path.lastIndexOf('/') + 1);
        List<String> rows = select(resource, query.get("$filter")).stream()
                .skip(Long.parseLong(query.getOrDefault("$skip", "0")))
                .limit(Long.parseLong(query.getOrDefault("$top", String.valueOf(Long.MAX_VALUE))))
                .toList();
        return "{\"@odata.context\":\"" + path.substring(0, path.lastIndexOf('/') + 1) + "$metadata#" + resource + "\",\"value\":[" + String.join(",", rows) + "]}";
    }

    /**
     * The lines of the resource's file whose string fields equal every clause of the filter.
     */
    static List<String> select(String resource, String filter) throws IOException {
        List<Map.Entry<String, String>> clauses = new ArrayList<>();
        if (filter != null) {
            Matcher clause = CLAUSE.matcher(filter);
            for (int at = 0; at < filter.length(); at = clause.end()) {
                if (!clause.region(at, filter.length()).lookingAt()) {
                    throw new IllegalArgumentException("Unsupported $filter: " + filter);
                }
                clauses.add(Map.entry(clause.group(1), clause.group(2).replace("''", "'")));
            }
        }
        return Files.readAllLines(Path.of("stubs", resource + ".jsonl")).stream()
                .filter(line -> !line.isBlank())
                .filter(line -> clauses.stream().allMatch(entry -> entry.getValue().equals(field(line, entry.getKey()))))
                .toList();
    }

    /**
     * Only values written as JSON strings are found, by text search anywhere in the line, so a
     * clause never matches a number or boolean property, which OData's eq can compare.
     */
    static String field(String line, String name) {
        Matcher value = Pattern.compile("\"" + Pattern.quote(name) + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(line);
        return value.find() ? value.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }
}
