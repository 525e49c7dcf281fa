/*
 * Holds one device row: a name, a description and a checkbox whose changes go to the
 * DeviceSelectListener. Clicking anywhere on the row flips the checkbox. The updating flag stops
 * the checked state set during bind from being reported as a user choice.
 */
package app.device.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;

import dlna.cast.lib.core.entity.Device;

public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private DeviceListAdapter.DeviceSelectListener listener;

    private TextView nameView;

    private TextView descriptionView;

    private CheckBox selector;

    private Device device;

    /**
     * True only while bind runs; onCheckedChanged ignores every change made during that time.
     */
    private boolean updating = false;

    public DeviceViewHolder(View itemView, DeviceListAdapter.DeviceSelectListener listener) {
        super(itemView);

        this.listener = listener;

        itemView.setOnClickListener(this);

        nameView = itemView.findViewById(R.id.device_name);

        descriptionView = itemView.findViewById(R.id.device_description);

        selector = itemView.findViewById(R.id.device_selector);

        selector.setOnCheckedChangeListener(this);
    }


    /**
     * device must not be null, because its name is read at once; the adapter's getDevice yields
     * null only for out-of-range positions.
     */
    public void bind(Device device, boolean isSelected) {

        updating = true;

        this.device = device;

        nameView.setText(device.getName());
        descriptionView.setText(device.getDescription());

        selector.setChecked(isSelected);

        updating = false;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (listener != null && !updating) {
            listener.onDeviceChecked(device, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Flipping the checkbox fires onCheckedChanged, which passes the new state, with this
        // row's device, to the listener.
        selector.setChecked(!selector.isChecked());
    }
}
