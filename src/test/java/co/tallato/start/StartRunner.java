/*
 * Entry point for the start run. It stops with exit code 1 if the manifest's application class
 * can't be loaded. It starts the two stub servers unless something already listens on their ports,
 * then runs StartApp through JUnit. Failure traces are printed, and the exit code is 0 on success
 * and 1 otherwise.
 */
package co.tallato.start;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Runs {@link StartApp}: {@code mvn test-compile exec:exec@start [-Dstart=<activity class>]}. */
public class StartRunner {

    public static void main(String[] args) throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // Captures the first android:name inside the application tag; without one the check is
        // skipped.
        Matcher application = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        if (application.find() && !compiled(application.group(1))) {
            System.out.println("START: the application class " + application.group(1)
                    + " is not in the compile set yet, so the app can't start (see README)");
            System.exit(1);
        }
        // the replacement servers the app talks to, unless they already run (standalone)
        if (!listening(stubs.tallato.TallatoServer.PORT)) {
            stubs.tallato.TallatoServer.start();
        }
        if (!listening(stubs.talnolor.TalnolorServer.PORT)) {
            stubs.talnolor.TalnolorServer.start();
        }
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static boolean listening(int port) {
        // A successful local connect means a server already listens; the socket closes at once.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean compiled(String name) {
        try {
            // Passing false loads the class without initializing it, so the app's static
            // initializers don't run here.
            Class.forName(name, false, StartRunner.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
