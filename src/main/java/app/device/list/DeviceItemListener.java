/*
 * Callback with one method that hands over a chosen Device.
 */
package app.device.list;

import dlna.cast.lib.core.entity.Device;

public interface DeviceItemListener {
    void onDeviceSelected(Device device);
}
