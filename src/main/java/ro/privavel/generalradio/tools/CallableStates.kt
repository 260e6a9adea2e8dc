/*
 * Declares six named states that carry no fields or methods of their own.
 */
package ro.privavel.generalradio.tools

enum class CallableStates {
    FLOW_NOT_STARTED, WORK_IN_PROGRESS, WS_REQUEST, SUCCESS, SUCCESS_EPG, ERROR
}
