/*
 * Launches the python stub script as a child process on a free local port and waits until it
 * accepts connections. It then publishes the base URL in the forum.url and gif.url system
 * properties and returns it.
 */
package start;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the stub server (stubs/forum_stub.py) on a free port of this machine for the start
 * command and the tests, and points the forum and GIF addresses at it.
 */
public class StubServer {

    public static String start(String dataFile) throws IOException, InterruptedException {
        int port;
        // Binding port 0 makes the system choose a free port; the socket is closed again so the
        // script can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process process = new ProcessBuilder("python3", "stubs/forum_stub.py", String.valueOf(port), dataFile)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(new File("target/stub.log")).start();
        // The shutdown hook kills the script when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls every 50 ms and gives up after the 101st failed try, about five seconds, or at
        // once when the script has exited.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (i == 100 || !process.isAlive()) {
                    throw new IOException("stub server did not start, see target/stub.log", e);
                }
                Thread.sleep(50);
            }
        }
        String url = "http://127.0.0.1:" + port;
        // The app reads its forum and GIF addresses from these properties, so activities started
        // afterwards talk to the stub.
        System.setProperty("forum.url", url);
        System.setProperty("gif.url", url);
        return url;
    }
}
