package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in (stubs/) once, as a child process, when port 443 is not served yet. */
public final class StubServerProcess {
    private static Process process;

    public static synchronized void ensure() throws Exception {
        if (listening()) {
            return;
        }
        String base = System.getProperty("project.basedir", ".");
        String classPath = base + "/target/classes" + File.pathSeparator
                + Files.readString(Path.of(base, "target/classpath.txt")).trim();
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath,
                "stubserver.StubServer", "stubs=" + base + "/stubs")
                .redirectErrorStream(true).redirectOutput(new File(base, "target/stubserver-test.log")).start();
        // Waits for the server to end, so that the port is free for whatever starts next.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            process.destroy();
            process.onExit().join();
        }));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (15 s at most). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
