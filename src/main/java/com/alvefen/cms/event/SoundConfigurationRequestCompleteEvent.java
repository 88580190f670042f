/*
 * Marker event with no data, signalling the sound configuration request finished.
 */
package com.alvefen.cms.event;

public class SoundConfigurationRequestCompleteEvent {
}
