// Stand-in for Minecraft's SoundEvent: a sound, only passed through and counted.
package net.minecraft.sounds;

public class SoundEvent {
}
