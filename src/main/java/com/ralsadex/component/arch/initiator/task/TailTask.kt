/*
 * Gives LaunchTask a no-op run() and the fixed task name TailTask, shared by every subclass.
 */
package com.ralsadex.component.arch.initiator.task

import androidx.annotation.Keep

@Keep
abstract class TailTask : LaunchTask() {
    override fun run() {
    }

    override fun taskName(): String {
        return TailTask::class.java.simpleName
    }
}
