/*
 * Builds an IOException message from a file, an optional second file shown after an arrow, and a
 * reason.
 */
package app.ads

import java.io.File
import java.io.IOException

class FileOperationException : IOException {

    constructor(file: File, other: File?, reason: String) : super(
        StringBuilder().apply {
            append(file.toString())
            if (other != null) append(" -> $other")
            append(": $reason")
        }.toString()
    )
    constructor(s: String?) : super(s)

}
