package com.evberio.push;

/**
 * Told once a channel has bound the device, after the channel has stored the registration.
 */
public interface PushRegisterListener {

	void onRegister(PushRegistration registration);
}
