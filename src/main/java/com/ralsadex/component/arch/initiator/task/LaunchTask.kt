/*
 * Subclasses supply both the task body in run and its label in taskName.
 */
package com.ralsadex.component.arch.initiator.task

/** A start-up task: its work and its name, as TailTask overrides them. */
abstract class LaunchTask {
    abstract fun run()

    abstract fun taskName(): String
}
