package tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a phone would (see README): Robolectric creates MyApp and the manifest's launcher
 * activity, then {@link AppSession} runs the commands of -Dapp.script or, with -Dapp.interactive=true,
 * of standard input.
 * <pre>mvn -q test-compile exec:exec@run-app -Dapp.script="dump; click agree; shot main.png"</pre>
 * Robolectric builds its sandbox only through its JUnit runner, hence the JUnit request.
 */
public class RunApp {

    public static void main(String[] args) {
        if (args.length > 0 && System.getProperty("app.script", "").isEmpty()) {
            System.setProperty("app.script", String.join(" ", args));
        }
        boolean ok = false;
        try {
            AppSession.startStubServer();
            Result result = new JUnitCore().run(Request.method(AppSession.class, "run"));
            for (Failure f : result.getFailures()) {
                System.err.println(f.getTrace());
            }
            ok = result.wasSuccessful();
        } finally {
            AppSession.stopStubServer();
        }
        System.exit(ok ? 0 : 1);
    }
}
