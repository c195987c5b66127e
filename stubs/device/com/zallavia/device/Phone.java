/*
 * STAND-IN FOR THE PHONE. This is not part of the app: it is the device that runs it here, on Robolectric.
 * It starts the app as Android would (the Application and the launcher activity from the manifest, or a deep link),
 * follows every activity and service that the app starts, and after each step prints the screen (activity, visible
 * views with ids and texts, dialog, toasts, posted notifications) and writes a PNG of it (target/screens/).
 * It also prints what the app sends to other apps (broadcasts, chooser, mail, contact and calendar intents) with extras.
 * Commands, one a line on standard input, until end of input:
 *   tap <id name | text>           click a view (dialog first, then the activity); a list or preference row by its text
 *                                  (a checkbox or switch preference toggles), scrolled to if it is off the screen
 *   tap <id name> <n>              the n-th (from 1) of the views that share the id
 *   type <id name | label> <text>  put text into a field
 *   back                           the back button
 *   menu <id name | title>         pick an item of the options menu (action bar and overflow)
 *   open <uri>                     open a deep link (ACTION_VIEW)
 *   clock <n>[s|m|h|d]             move the clock forward, the time the app reads too: due alarms fire, due scheduled
 *                                  jobs run, handlers run
 *   notification <n> [action text] tap posted notification n (from 1), or one of its action buttons
 *   push <type> [key=value ...]    a push (FCM data message) from the server
 *   timezone <zone id>             the phone moves to another time zone (e.g. Asia/Kolkata)
 *   widget                         place the app's home-screen widget and print it with the rows of its list
 *   pick <file>                    answer the system's file picker (OPEN_DOCUMENT, GET_CONTENT) with a file of this
 *                                  machine, of a type the app asks for; back closes the picker with nothing chosen
 *   calendar                       print the phone's calendar: its events with their reminders
 *   place <name>                   the phone moves to a place of stubs/device/content/places.txt (its words, e.g.
 *                                  place boston common): its location changes and the geofences it enters fire
 *   locale <tag>                   the phone's language changes (e.g. locale es)
 * Usage: tools/start.sh [deep link]   (main() starts the backend stand-in, then runs this class under the phone's runner)
 */
package com.zallavia.device;

import android.app.Application;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Phone {

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("phone.link", args[0]);
        // the backend stand-in, on this machine; the app reads its address from this setting when it starts
        com.zallavia.server.BackendServer server = com.zallavia.server.BackendServer.start(Integer.getInteger("phone.serverPort", 0));
        System.setProperty(com.zallavia.server.BackendServer.URL_PROPERTY, server.url());
        System.out.println("phone: backend stand-in at " + server.url());
        Result r = JUnitCore.runClasses(Phone.class);
        server.stop();
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device device = new Device(app, new File(System.getProperty("phone.screens", "target/screens")));
        System.out.println("phone: application " + app.getClass().getName() + " started");
        String link = System.getProperty("phone.link", "");
        if (link.isEmpty()) device.launch(); else { device.openLink(link); device.settle(); }
        device.show("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("\n> " + line);
            device.run(line);
        }
        System.out.println("phone: end of input");
    }
}
