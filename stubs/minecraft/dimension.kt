// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level.dimension

class DimensionType
