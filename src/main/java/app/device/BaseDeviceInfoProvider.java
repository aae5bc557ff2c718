/*
 * Abstract parent shared by the legacy and modern providers; it adds nothing to the interface.
 */
package app.device;

public abstract class BaseDeviceInfoProvider implements DeviceInfoProvider {

}
