package app.core.device.settings;

/**
 * Companion of SettingsIdReader. PlatformFacade creates one when it starts and keeps no reference,
 * so it carries no state or calls of its own.
 */
public class SettingsHelper {

}
