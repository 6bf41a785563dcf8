// Stand-in for the game's web server, for running and testing on this machine only.
// Serves the applet's code base (game.jnlp, game.jar, resource/, stage1.txt) from the given
// folders, the first that has the file, and answers the score script cgi/addScoreNM.cgi: it keeps
// each name's best score and answers, on the first line, the rank of the sent score among the best
// score of each name, or 0 when that name already has a better score.
// Run: java stubs/CodeBaseServer.java PORT FOLDER...
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class CodeBaseServer {
  private static final Map<String, Integer> best = new HashMap<>();

  public static void main(String[] args) throws IOException {
    HttpServer server = HttpServer.create(
        new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
    server.createContext("/cgi/addScoreNM.cgi", ex -> reply(ex, 200, (addScore(ex) + "\n").getBytes()));
    server.createContext("/", ex -> {
      String path = ex.getRequestURI().getPath().substring(1);
      for (int i = 1; i < args.length; i++) {
        Path file = Path.of(args[i]).resolve(path).normalize();
        if (!path.contains("..") && Files.isRegularFile(file)) {
          reply(ex, 200, Files.readAllBytes(file));
          return;
        }
      }
      reply(ex, 404, new byte[0]);
    });
    server.start();
    System.out.println("serving on http://localhost:" + args[0] + "/");
  }

  private static synchronized int addScore(HttpExchange ex) {
    Map<String, String> q = new HashMap<>();
    for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
      String[] p = kv.split("=", 2);
      q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
    }
    String name = q.get("name");
    int score = Integer.parseInt(q.get("score"));
    Integer old = best.get(name);
    if (old != null && old > score) return 0;
    best.put(name, score);
    int rank = 1;
    for (Map.Entry<String, Integer> e : best.entrySet()) {
      if (!e.getKey().equals(name) && e.getValue() > score) rank++;
    }
    return rank;
  }

  private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }
}
