/*
 * Extends the player event callbacks with device connect and disconnect notices and a combined
 * transport update.
 */
package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.TransportInfo;

import app.device.Device;

public interface ExtendedPlayerListener extends PlayerListener {
    void onConnected(@NonNull Device device);

    void onDisconnected();

    /**
     * mediaInfo may be null; currentState holds a Player STATE_ value.
     */
    void onTransportChanged(@NonNull Device device,
                            @NonNull TransportInfo info,
                            @Nullable MediaInfo mediaInfo, @Player.StateDef int currentState);
}
