// Plain stand-in for this host package, not the real API.
package com.mojang.logging

import org.slf4j.*

object LogUtils {
    fun getLogger(): Logger = LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).callerClass)
}
