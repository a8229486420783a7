// Stand-in for the school's API (backend stand-in, its own program): its log file, one line per event — every request
// with its outcome, and the parts other services would play (the SMS gateway: "SMS <phone> <code>").
package backend;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class Log {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    private final Writer out;

    Log(Path file) throws IOException {
        Path dir = file.toAbsolutePath().getParent();
        if (dir != null) {
            Files.createDirectories(dir);
        }
        out = Files.newBufferedWriter(file, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    synchronized void line(String text) {
        try {
            out.write(LocalDateTime.now().format(TIME) + " " + text + "\n");
            out.flush();
        } catch (IOException e) {
            System.err.println("backend log: " + e);
        }
    }
}
