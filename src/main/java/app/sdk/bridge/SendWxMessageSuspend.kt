/*
 * Builds a send-message request, fills the shared fields from the call, attaches the message and
 * sends it, and sendRequest reports the outcome through result.
 */
package app.sdk.bridge

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

suspend fun SdkPlugin.SendWxMessageSuspend(
    call: MethodCall,
    message: WXMediaMessage,
    result: MethodChannel.Result) {
    val req = SendMessageToWX.Req()
    setCommonArguments(call, req, message)
    req.message = message
    sendRequest(result, req)
}
