package com.dorrovo.arghearthlings;

/**
 * Single callback for a shake, which receives the AEAccelEvent.
 */
public interface DTSimpleShakeReceiving {

    /**
     * A message was send, that the device was shaked.
     */
    void shakedDeviceWithEvent(AEAccelEvent event);

}
