// Plain stand-in for this host package, not the real API.
package net.minecraftforge.fml.common

annotation class Mod(val value: String)
