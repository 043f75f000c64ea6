// Plain stand-in for this host package, not the real API.
package net.minecraft.resources

import net.minecraft.core.*

data class ResourceLocation(val namespace: String, val path: String) {
    fun m_135815_() = path
    override fun toString() = "$namespace:$path"
}

data class ResourceKey<T>(val registry: ResourceLocation, val location: ResourceLocation) {
    companion object {
        fun <T> m_135785_(registryKey: ResourceKey<out Registry<T>>, location: ResourceLocation) = ResourceKey<T>(registryKey.location, location)
    }
}
