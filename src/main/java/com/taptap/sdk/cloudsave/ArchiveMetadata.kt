/*
 * Describes a cloud-save archive's name, summary, extra text and playtime as a
 * kotlinx-serializable value. A Builder collects the same fields through chained setters and
 * copies them into a new instance when build is called.
 */
package com.taptap.sdk.cloudsave

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveMetadata(
    val name: String = "",
    val summary: String = "",
    val extra: String = "",
    val playtime: Int = -1
) {
    class Builder {
        private var archiveName: String = ""
        private var archiveSummary: String = ""
        private var archiveExtra: String = ""
        private var archivePlaytime: Int = -1

        /**
         * Reads the fields at call time, so reusing the builder after more setter calls does not
         * change instances already built.
         */
        fun build(): ArchiveMetadata {
            return ArchiveMetadata(
                archiveName,
                archiveSummary,
                archiveExtra,
                archivePlaytime
            )
        }

        fun setExtra(extra: String): Builder {
            this.archiveExtra = extra
            return this
        }

        fun setName(name: String): Builder {
            this.archiveName = name
            return this
        }

        fun setPlaytime(playtime: Int): Builder {
            this.archivePlaytime = playtime
            return this
        }

        fun setSummary(summary: String): Builder {
            this.archiveSummary = summary
            return this
        }
    }
}
