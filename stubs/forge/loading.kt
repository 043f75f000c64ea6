// Plain stand-in for this host package, not the real API.
package net.minecraftforge.fml.loading

import net.minecraftforge.api.distmarker.*

object FMLEnvironment {
    /** The physical side, set by the host before it loads any mod. */
    lateinit var dist: Dist
}
