/*
 * Holds one string field; when built in Kotlin with no argument, unknown takes the default text
 * given in the constructor.
 */
package com.mivavik.arcvideo.model

data class Scheduling(val unknown: String = "Fill in details later")
