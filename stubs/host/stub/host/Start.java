package stub.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The start command (see README): Android hosts this app; here Robolectric is its host. Starts the
 * backend stand-in, boots the app from its manifest and takes typed commands on standard input:
 * tap &lt;id&gt; [n], type &lt;id&gt; &lt;text&gt;, swipe &lt;id&gt; [left|right|up|down], open &lt;screen&gt;, back, launch, shot &lt;file.png&gt;, quit.
 * Settings: -Dstub.port (8090), -Dstub.adSwitch (0), -Dstub.gallery (stubs/data/gallery).
 */
public class Start {
    public static void main(String[] args) throws Exception {
        String repo = System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.offline", "true");
        System.setProperty("robolectric.dependency.dir", repo + "/org/robolectric/android-all/15-robolectric-14663667-2");
        Backend backend = Backend.start(Integer.getInteger("stub.port", 8090));
        backend.adSwitch = Integer.getInteger("stub.adSwitch", 0);
        System.setProperty("stub.base", backend.base());
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            Host.pointAt(System.getProperty("stub.base"));
            GalleryProvider.install(new File(System.getProperty("stub.gallery", "stubs/data/gallery")));
            Host host = new Host();
            host.launch();
            System.out.print(host.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            // A blank line only settles, and an unknown word prints the command list and skips the
            // screen printout through continue.
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                String[] word = line.trim().split("\\s+", 3);
                try {
                    switch (word[0]) {
                        case "tap":
                            host.tap(word[1], word.length > 2 ? Integer.parseInt(word[2]) : 1);
                            break;
                        case "type":
                            host.type(word[1], word.length > 2 ? word[2] : "");
                            break;
                        case "swipe":
                            host.swipe(word[1], word.length > 2 ? word[2] : "left");
                            break;
                        case "open":
                            host.open(word[1]);
                            break;
                        case "back":
                            host.back();
                            break;
                        case "launch":
                            host.launch();
                            break;
                        case "shot":
                            host.shot(new File(word[1]));
                            System.out.println("saved " + word[1]);
                            break;
                        case "":
                            host.settle();
                            break;
                        default:
                            System.out.println("commands: tap <id> [n], type <id> <text>, swipe <id> [left|right|up|down], open <screen>, back, launch, shot <file.png>, quit");
                            continue;
                    }
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                System.out.print(host.screen());
                String toast = host.toast();
                if (toast != null) {
                    System.out.println("toast: \"" + toast + "\"");
                }
                while (!host.outside.isEmpty()) {
                    System.out.println("started for another app: " + host.outside.remove(0).toUri(0));
                }
                System.out.flush();
            }
        }
    }
}
