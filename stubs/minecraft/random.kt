// Plain stand-in for this host package, not the real API.
package net.minecraft.util.random

class WeightedRandomList<E>(val items: List<E> = emptyList())
