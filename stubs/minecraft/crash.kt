// Plain stand-in for this host package, not the real API.
package net.minecraft

class CrashReport(val title: String, val exception: Throwable) {
    val categories = mutableListOf<CrashReportCategory>()
    fun m_127514_(name: String) = CrashReportCategory(name).also { categories += it }

    companion object {
        fun m_127521_(exception: Throwable, title: String) = CrashReport(title, exception)
    }
}

class CrashReportCategory(val name: String) {
    val details = linkedMapOf<String, Any?>()
    fun m_128159_(key: String, value: Any?) = apply { details[key] = value }
}

class ReportedException(val report: CrashReport) : RuntimeException(report.title, report.exception)
