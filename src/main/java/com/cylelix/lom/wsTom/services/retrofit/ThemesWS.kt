package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Visual themes.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET themes/{themeId}` -> `response` = the theme (`"id"`, `"timestamp"`, `"files"`: files to download, paths
 *   relative to the server root)
 */
interface ThemesWS {

    /**
     * The paths under "files" are relative to the server root, not to this API's base URL.
     */
    @GET("themes/{themeId}")
    fun theme(@Path("themeId") themeID: String): Observable<JSONObject>
}
