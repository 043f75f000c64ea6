// Plain stand-in for this host package, not the real API.
package net.minecraft.world.entity

enum class MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
