/*
 * Keeps the ad runtime config from the remote gateway in three tiers: a copy in memory, a JSON
 * snapshot in shared preferences, and the network. ensureLoaded runs under a mutex and tries
 * memory, then disk, each only while it is at most five minutes old, then fetches. A successful
 * fetch refreshes both memory and disk, while a failed or empty one falls back to whatever disk
 * holds, however old. cached reads without fetching. The remote and disk paths share
 * parseRuntimeConfig, so saveToDisk must write the same keys it reads.
 */
package com.dranoto.mtdzq.app

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AdConfigRepository {
    private const val DEBUG_DEMO_APP_ID = "YOUR_DEMO_APP_ID"
    private const val DEBUG_DEMO_APP_KEY = "YOUR_DEMO_APP_KEY"
    private const val DEBUG_DEMO_REWARD_PLACEMENT = "YOUR_DEMO_REWARD_PLACEMENT_ID"
    private const val DEBUG_DEMO_BANNER_PLACEMENT = "YOUR_DEMO_BANNER_PLACEMENT_ID"
    private const val DEBUG_DEMO_INTERSTITIAL_PLACEMENT = "YOUR_DEMO_INTERSTITIAL_PLACEMENT_ID"
    private const val DEBUG_DEMO_NATIVE_PLACEMENT = "YOUR_DEMO_NATIVE_PLACEMENT_ID"
    /**
     * Five minutes is 300000 ms. Because the checks use <=, a config fetched at t stays fresh
     * through t+300000 and is refetched from t+300001.
     */
    private const val CACHE_TTL_MS = 5 * 60 * 1000L
    private const val PREFS_NAME = "ad_runtime_config"
    private const val KEY_RAW_JSON = "raw_json"
    private const val KEY_FETCH_AT = "fetch_at"
    /**
     * Serializes ensureLoaded so concurrent callers wait instead of each starting a fetch, and the
     * second caller then finds the first one's result in memory.
     */
    private val fetchMutex = Mutex()
    /**
     * Written by ensureLoaded and cached. It is volatile so that reads outside the mutex, as in
     * cached, see the latest copy.
     */
    @Volatile
    private var memoryConfig: AdRuntimeConfigModel? = null
    @Volatile
    private var memoryFetchAt: Long = 0L

    /**
     * forceRefresh skips both cache tiers but still falls back to disk when the fetch yields
     * nothing. The result is null only when no fetch succeeded and no readable snapshot is stored.
     */
    suspend fun ensureLoaded(context: Context, forceRefresh: Boolean = false): AdRuntimeConfigModel? = fetchMutex.withLock {
        val now = System.currentTimeMillis()
        if (!forceRefresh && memoryConfig != null && (now - memoryFetchAt) <= CACHE_TTL_MS) {
            return memoryConfig
        }
        if (!forceRefresh) {
            val disk = readFromDisk(context)
            // The disk age comes from the saved fetch time, which reads as 0 when none is stored,
            // so such a snapshot counts as stale.
            if (disk != null && (now - readFetchAt(context)) <= CACHE_TTL_MS) {
                memoryConfig = disk
                memoryFetchAt = readFetchAt(context)
                return disk
            }
        }
        val remote = runCatching { fetchRemote(context) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
        if (remote != null) {
            memoryConfig = remote
            memoryFetchAt = now
            saveToDisk(context, remote)
            return remote
        }
        // Here the snapshot's age is not checked. memoryFetchAt keeps the old saved time, so the
        // next call made after the TTL has passed goes back to the network.
        val fallback = readFromDisk(context)
        memoryConfig = fallback
        memoryFetchAt = readFetchAt(context)
        return fallback
    }

    /**
     * Never fetches. It returns the memory copy, or loads the disk snapshot into memory whatever
     * its age, and gives null when neither exists.
     */
    fun cached(context: Context): AdRuntimeConfigModel? {
        return memoryConfig ?: readFromDisk(context)?.also {
            memoryConfig = it
            memoryFetchAt = readFetchAt(context)
        }
    }

    private suspend fun fetchRemote(context: Context): AdRuntimeConfigModel? {
        val versionName = resolveVersionName(context)
        val data = DatiDebugApiGateway.adSceneConfig(
            os = "android",
            appVersion = versionName,
            channel = "default",
            buildType = "release"
        )
        // An answer with no config yields nothing, so the saved config is kept.
        if (data.size() == 0) return null
        return parseRuntimeConfig(data)
    }

    /**
     * Missing sdk or privacy objects become empty ones, so each of their fields takes its default.
     * Scene entries that are not objects are dropped, and a missing scenes array gives an empty
     * list.
     */
    private fun parseRuntimeConfig(data: JsonObject): AdRuntimeConfigModel {
        val sdk = data.optObject("sdk") ?: JsonObject()
        val privacy = data.optObject("privacy") ?: JsonObject()
        val scenes = data.optArray("scenes")
            ?.mapNotNull { it.asObjectOrNull() }
            ?.map {
                AdSceneConfigModel(
                    sceneCode = it.optString("scene_code"),
                    adType = it.optString("ad_type"),
                    placementId = it.optString("placement_id"),
                    cooldownSeconds = it.optInt("cooldown_seconds", 0),
                    maxTimesPerRound = it.optInt("max_times_per_round", 1),
                    maxTimesPerDay = it.optInt("max_times_per_day", 0),
                    isEnabled = it.optBoolean("is_enabled", true)
                )
            }
            .orEmpty()
        return applyDebugDemoOverride(
            AdRuntimeConfigModel(
                adEnv = data.optString("ad_env", "test"),
                sdk = AdSdkConfigModel(
                    appId = sdk.optString("app_id"),
                    appKey = sdk.optString("app_key"),
                    network = sdk.optString("network", "taku"),
                    logEnabled = sdk.optBoolean("log_enabled", false)
                ),
                privacy = AdPrivacyConfigModel(
                    consentRequired = privacy.optBoolean("consent_required", true),
                    personalizedDefault = privacy.optBoolean("personalized_default", true)
                ),
                scenes = scenes
            )
        )
    }

    private fun saveToDisk(context: Context, config: AdRuntimeConfigModel) {
        val payload = JsonObject().apply {
            addProperty("ad_env", config.adEnv)
            add("sdk", JsonObject().apply {
                addProperty("app_id", config.sdk.appId)
                addProperty("app_key", config.sdk.appKey)
                addProperty("network", config.sdk.network)
                addProperty("log_enabled", config.sdk.logEnabled)
            })
            add("privacy", JsonObject().apply {
                addProperty("consent_required", config.privacy.consentRequired)
                addProperty("personalized_default", config.privacy.personalizedDefault)
            })
            add("scenes", JsonArray().apply {
                config.scenes.forEach { scene ->
                    add(JsonObject().apply {
                        addProperty("scene_code", scene.sceneCode)
                        addProperty("ad_type", scene.adType)
                        addProperty("placement_id", scene.placementId)
                        addProperty("cooldown_seconds", scene.cooldownSeconds)
                        addProperty("max_times_per_round", scene.maxTimesPerRound)
                        addProperty("max_times_per_day", scene.maxTimesPerDay)
                        addProperty("is_enabled", scene.isEnabled)
                    })
                }
            })
        }
        // The snapshot and its fetch time go in one edit, so readers see both new values together.
        // apply writes the file asynchronously.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_RAW_JSON, payload.toString())
            .putLong(KEY_FETCH_AT, System.currentTimeMillis())
            .apply()
    }

    private fun readFromDisk(context: Context): AdRuntimeConfigModel? {
        val rawJson = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_RAW_JSON, null)
            ?: return null
        // A corrupt or non-object snapshot reads as absent instead of throwing, so ensureLoaded
        // moves on to the network.
        val data = runCatching { JsonParser.parseString(rawJson).asJsonObject }.getOrNull() ?: return null
        return runCatching { parseRuntimeConfig(data) }.getOrNull()
    }

    private fun readFetchAt(context: Context): Long {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_FETCH_AT, 0L)
    }

    private fun resolveVersionName(context: Context): String {
        return runCatching {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // versionName can be null, and both that case and a failed lookup send 0.0.0 to the
            // gateway.
            packageInfo.versionName ?: "0.0.0"
        }.getOrDefault("0.0.0")
    }

    private fun applyDebugDemoOverride(config: AdRuntimeConfigModel): AdRuntimeConfigModel {
        return config
    }
}
