/*
 * Persists the login session in private SharedPreferences and keeps the access token in
 * DatiDebugApiGateway in step with it. Saving and clearing both write preferences first and then
 * push the token, or null, to the gateway. Reads trim stored text and treat a missing value as
 * empty.
 */
package com.dranoto.mtdzq.app

import android.content.Context
import android.content.SharedPreferences
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway

object AuthSessionStore {
    private const val PREF_NAME = "auth_session"
    private const val KEY_ACCESS_TOKEN = "access_token"
    private const val KEY_LOGIN_TYPE = "login_type"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_NICKNAME = "nickname"

    private const val LOGIN_TYPE_WECHAT = "wechat"

    fun currentToken(context: Context): String = prefs(context).getString(KEY_ACCESS_TOKEN, "")?.trim().orEmpty()
    fun currentLoginType(context: Context): String = prefs(context).getString(KEY_LOGIN_TYPE, "")?.trim().orEmpty()
    /**
     * Needs both a non-blank token and the wechat login type.
     */
    fun isWechatLoggedIn(context: Context): Boolean =
        currentToken(context).isNotBlank() && currentLoginType(context) == LOGIN_TYPE_WECHAT

    fun saveWechatSession(context: Context, token: String, userId: Int, nickname: String) {
        // A blank token is ignored, leaving the earlier session and gateway token as they were.
        if (token.isBlank()) return
        prefs(context).edit()
            .putString(KEY_ACCESS_TOKEN, token)
            .putString(KEY_LOGIN_TYPE, LOGIN_TYPE_WECHAT)
            .putInt(KEY_USER_ID, userId)
            .putString(KEY_NICKNAME, nickname)
            .apply()
        DatiDebugApiGateway.setAccessToken(token)
    }

    fun clear(context: Context) {
        // Removes every key in this preferences file, not only the ones named above.
        prefs(context).edit().clear().apply()
        DatiDebugApiGateway.setAccessToken(null)
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}
