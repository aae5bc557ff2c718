/*
 * Declares TaskUtil as a class with no members, state or behavior.
 */
package com.ralsadex.component.arch.initiator.task

class TaskUtil
