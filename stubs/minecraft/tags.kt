// Plain stand-in for this host package, not the real API.
package net.minecraft.tags

import net.minecraft.world.level.block.*

class TagKey<T>

object BlockTags {
    // Tags here are equal only by identity; real tag keys compare by registry and location.
    val f_13106_ = TagKey<Block>()
    val f_13035_ = TagKey<Block>()
    val f_13041_ = TagKey<Block>()
    val f_13104_ = TagKey<Block>()
    val f_198158_ = TagKey<Block>()
    val f_13073_ = TagKey<Block>()
    val f_13082_ = TagKey<Block>()
}
