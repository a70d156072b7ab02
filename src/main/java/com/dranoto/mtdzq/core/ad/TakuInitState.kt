/*
 * Stages of ad SDK setup as recorded by TakuSdkInitializer.
 */
package com.dranoto.mtdzq.core.ad

enum class TakuInitState {
    NOT_CONFIGURED,
    INITIALIZING,
    SUCCESS,
    FAILED,
}
