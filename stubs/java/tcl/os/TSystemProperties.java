/*
 * Stand-in for the TV platform's (v3) tcl.os.TSystemProperties, the device's system properties.
 * This machine has no such device: the properties are Java system properties, so tests and the
 * start command give a device its values with System.setProperty or -Dkey=value.
 */
package tcl.os;

public class TSystemProperties {

    /**
     * The property's value, or def when the device has no such property.
     */
    public static String get(String key, String def) {
        return System.getProperty(key, def);
    }
}
