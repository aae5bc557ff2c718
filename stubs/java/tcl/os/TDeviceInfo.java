/*
 * Stand-in for the TV platform's (v3) tcl.os.TDeviceInfo, the device's identity. Each value is a
 * device property (see TSystemProperties), with a plausible default.
 */
package tcl.os;

public class TDeviceInfo {

    private static final TDeviceInfo INSTANCE = new TDeviceInfo();

    public static TDeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getClientType() {
        return TSystemProperties.get("device.clienttype", "Example-55T1");
    }

    public int getProjectID() {
        return Integer.parseInt(TSystemProperties.get("device.projectid", "1"));
    }

    public String getDeviceID() {
        return TSystemProperties.get("device.id", "0a1b2c3d4e5f6071");
    }

    public String getSoftwareVersion() {
        return TSystemProperties.get("device.softwareversion", "V1.0.0");
    }

    public String getSn() {
        return TSystemProperties.get("device.sn", "SN0000000001");
    }

    public String getProjectName() {
        return TSystemProperties.get("device.projectname", "EX55T1");
    }

    public String getMACAddress() {
        return TSystemProperties.get("device.mac", "02:00:00:00:00:00");
    }
}
