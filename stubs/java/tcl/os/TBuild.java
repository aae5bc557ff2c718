/*
 * Stand-in for the TV platform's tcl.os.TBuild, whose presence and version tell a v3 platform.
 */
package tcl.os;

public class TBuild {

    public static class VERSION {
        /**
         * The platform's version, from the property "device.tbuild.sdk" (default 3, a v3 platform)
         * when the class is first used. Not final, so a test can also set it for a later choice.
         */
        public static int SDK_INT = Integer.parseInt(TSystemProperties.get("device.tbuild.sdk", "3"));
    }
}
