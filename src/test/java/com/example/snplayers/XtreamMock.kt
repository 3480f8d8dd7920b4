/*
 * Starts a MockWebServer that answers player_api.php actions from fixed JSON, recording each
 * request's action and path. It also writes a logged-in profile pointing at that server into
 * app_prefs, so screens under test pick it up when they start. CacheManager is cleared first, so
 * lists from an earlier test are not reused. Setting down makes later requests drop their
 * connection while they are still recorded. The extensions below bind a RecyclerView's rows
 * without layout so tests can read each row's first text.
 */
package com.example.snplayers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.snplayers.manager.CacheManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy

/** A playlist server answering player_api.php actions, and the prefs of a logged-in profile. */
class XtreamMock(context: Context, profileId: Int = 1) {
    val server = MockWebServer()
    /**
     * Holds each request's action in arrival order, with null where the query has none. The
     * server's thread writes it, so reads go through count and asked, which lock the same list.
     */
    val actions = mutableListOf<String?>()
    val paths = mutableListOf<String>()
    /**
     * When true, the dispatcher still records the request, then drops the connection at once,
     * acting as a failed network.
     */
    var down = false
    /**
     * Stored as SERVER_URL without the trailing slash.
     */
    val url = server.url("").toString().removeSuffix("/")

    /**
     * Holds the streams for each category id: category 1 has three channels and only the first has
     * an icon, and category 2 has one.
     */
    private val live = mapOf(
        "1" to """[{"stream_id":101,"name":"News One","stream_icon":"http://img/1.png"},{"stream_id":102,"name":"News Two"},{"stream_id":103,"name":"Weather"}]""",
        "2" to """[{"stream_id":201,"name":"Sport One"}]"""
    )

    init {
        CacheManager.clearAll()
        // Uses commit rather than apply, so the prefs are written before the test starts an
        // activity that reads them.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("CURRENT_PROFILE_ID", profileId)
            .putString("SERVER_URL", url).putString("USERNAME", "demo").putString("PASSWORD", "pw").commit()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val u = request.requestUrl!!
                val action = u.queryParameter("action")
                synchronized(actions) { actions += action; paths += u.encodedPath }
                // The request is recorded before the drop, so tests can see that an action was
                // tried while offline.
                if (down) return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                // Without a category_id, get_live_streams answers with every category's streams:
                // each array loses its brackets and the contents are comma-joined into one array,
                // giving streams 101, 102, 103 and 201.
                val cat = u.queryParameter("category_id")
                // The live categories give one category_id as a string and the other as a number,
                // so both forms reach the parser.
                val body = when (action) {
                    "get_live_categories" -> """[{"category_id":"1","category_name":"News"},{"category_id":2,"category_name":"Sport"}]"""
                    "get_vod_categories" -> """[{"category_id":"10","category_name":"Films"}]"""
                    "get_live_streams" -> live[cat] ?: "[" + live.values.joinToString(",") { it.trim('[', ']') } + "]"
                    "get_vod_streams" -> """[{"stream_id":7,"name":"Film","container_extension":"mkv"}]"""
                    "get_series" -> """[{"series_id":9,"name":"Show","cover":""}]"""
                    "get_short_epg" -> """{"epg_listings":[{"title":"RXZlbmluZyBOZXdz","start":"2026-01-01 20:00:00"}]}"""
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody(body)
            }
        }
    }

    /**
     * Counts the requests for one action, including those dropped while down.
     */
    fun count(action: String) = synchronized(actions) { actions.count { it == action } }
    /**
     * Tells whether any request used this encoded path.
     */
    fun asked(path: String) = synchronized(actions) { path in paths }
}

/** Binds every row of the list off-screen and gives its first text. */
fun RecyclerView.rows(): List<View> = adapter!!.let { a ->
    (0 until a.itemCount).map { i -> a.createViewHolder(this, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView }
}

/**
 * Searches depth-first in child order and returns the first TextView's text; a view with no
 * TextView inside gives null.
 */
fun View.firstText(): String? = when (this) {
    is TextView -> text.toString()
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).firstText() }
    else -> null
}

/**
 * Built on rows(), which creates and binds a holder for every adapter position directly, so items
 * are read whether or not the list has been laid out.
 */
fun RecyclerView.texts() = rows().map { it.firstText() }
