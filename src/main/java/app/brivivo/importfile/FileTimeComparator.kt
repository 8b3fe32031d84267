/*
 * Orders files newest first by comparing the second file's modification time against the first's.
 */
package app.brivivo.importfile

import java.io.File
import java.util.Comparator

// 按修改时间从新到旧排序
class FileTimeComparator : Comparator<File> {
    override fun compare(file1: File?, file2: File?): Int {
        return file2!!.lastModified().compareTo(file1!!.lastModified())
    }
}
