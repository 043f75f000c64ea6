// Plain stand-in for this host package, not the real API.
package com.mojang.blaze3d.vertex

/** Records each draw call as a line of text instead of rendering it. */
class PoseStack { val drawn = mutableListOf<String>() }
