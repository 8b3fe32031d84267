package app.account;

import app.util.AuthUtils;

/**
 * The id of this device, put on the profile in debug builds.
 */
class DeviceInfo {
    private static DeviceInfo instance;

    /**
     * Created on the first call; every later call returns the same instance.
     */
    static DeviceInfo getInstance() {
        if (instance == null)
            instance = new DeviceInfo();
        return instance;
    }

    String getDeviceId() {
        return AuthUtils.getHardwareId();
    }
}
