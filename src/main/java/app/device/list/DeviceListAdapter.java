/*
 * Keeps the list of discovered devices that a RecyclerView shows, and marks one of them as
 * selected. Discovery callbacks add, replace or remove entries matched by id. Each callback first
 * moves to the main looper, then redraws the whole list. Rows are bound through DeviceViewHolder,
 * which reports checkbox changes to the DeviceSelectListener given at construction. The adapter
 * itself only learns the selection through setSelectedDevice, which it uses to decide which rows
 * show as checked.
 */
package app.device.list;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;

import dlna.cast.lib.core.DeviceDiscovery;
import dlna.cast.lib.core.entity.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceViewHolder> implements DeviceDiscovery.DeviceDiscoveryListener {

    private Handler handler;
    private LayoutInflater inflater;
    private DeviceSelectListener listener;

    private List<Device> devices = new ArrayList<>();
    /**
     * Matched by reference or by id in isSelected; null means no row shows as checked.
     */
    private Device selectedDevice;


    public DeviceListAdapter(Activity activity, DeviceSelectListener listener) {
        handler = new Handler(Looper.getMainLooper());
        this.inflater = activity.getLayoutInflater();
        this.listener = listener;
    }


    /**
     * Returns null for an out-of-range position instead of throwing; for example, position 3 with
     * 3 devices gives null.
     */
    private Device getDevice(int position) {
        if (position >= 0 && position < getItemCount()) {
            return devices.get(position);
        }
        return null;
    }

    /**
     * True when the row's device is the selected object itself or has the same id; false if either
     * one is null.
     */
    private boolean isSelected(int position) {
        Device device = getDevice(position);
        return device != null && selectedDevice != null && (device == selectedDevice ||
                device.getId().equals(selectedDevice.getId()));
    }

    private void refresh() {
        notifyDataSetChanged();
    }


    @Override
    public void addOrUpdateDevice(Device device) {
        // Discovery may call back on a worker thread. The list is then changed on the main
        // looper, where the adapter reads it; otherwise it changes directly.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            handler.post(() -> addOrUpdateDevice(device));
            return;
        }

        boolean added = false;
        for (Device item : devices) {
            if (item.getId().equals(device.getId())) {
                // Keeps the row's position but stores a new Device built from device.getDevice(),
                // not the passed object, so a held selectedDevice still matches through the id
                // comparison.
                devices.set(devices.indexOf(item), new Device(device.getDevice()));
                added = true;
                break;
            }
        }
        if (!added) {
            // Unknown ids are appended at the end, so rows keep discovery order.
            devices.add(device);
        }

        refresh();
    }

    @Override
    public void removeDevice(Device device) {
        // Same main-looper hop as addOrUpdateDevice, since removal also changes the list the
        // adapter reads.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            handler.post(() -> removeDevice(device));
            return;
        }
        Device find = null;
        for (Device item : devices) {
            if (item.getId().equals(device.getId())) {
                find = item;
                break;
            }
        }

        // An unknown id leaves the list as it is and skips the redraw.
        if (find != null) {
            devices.remove(find);
            refreshUi();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        holder.bind(getDevice(position), isSelected(position));
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(inflater.inflate(R.layout.item_device_list, parent, false), listener);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }


    /**
     * Redraws every row so each checkbox follows the new selection. Unlike the discovery
     * callbacks, it does not switch threads itself.
     */
    public void setSelectedDevice(Device selectedDevice) {
        this.selectedDevice = selectedDevice;
        notifyDataSetChanged();
    }

    private void refreshUi() {
        notifyDataSetChanged();
    }


    public interface DeviceSelectListener {
        void onDeviceChecked(Device device, boolean isChecked);
    }
}
