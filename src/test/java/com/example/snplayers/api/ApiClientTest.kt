/*
 * Serves two canned responses and checks that the client from ApiClient reads numeric ids so their
 * text is whole numbers, for streams and for series episodes. It also checks the query the first
 * call built.
 */
package com.example.snplayers.api

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @Test
    fun numberIdsKeepWholeNumberText() {
        val server = MockWebServer()
        // Responses are served in the order they were queued, so the first call must be
        // getLiveStreams and the second getSeriesInfo.
        server.enqueue(MockResponse().setBody("""[{"stream_id":42,"series_id":1234567,"category_id":3}]"""))
        server.enqueue(MockResponse().setBody(
            """{"info":{"name":"S"},"episodes":{"1":[{"id":501,"episode_num":2}]}}"""))
        val api = ApiClient.getClient(server.url("/").toString().trimEnd('/')).create(XtreamApi::class.java)

        val stream = api.getLiveStreams("u", "p").execute().body()!!.single()
        val episode = api.getSeriesInfo(username = "u", password = "p", seriesId = 9).execute().body()!!.episodes["1"]!!.single()

        // category_id arrives as the number 3 but is compared with the text "3", so this model
        // field must accept a JSON number.
        assertEquals(listOf("42", "1234567", "3"), listOf(stream.streamId.toString(), stream.seriesId.toString(), stream.categoryId))
        assertEquals(listOf("501", "2"), listOf(episode.id.toString(), episode.episodeNum.toString()))
        // takeRequest returns the earliest recorded request, the live-streams call, so this checks
        // its path and parameter order.
        assertEquals("/player_api.php?action=get_live_streams&username=u&password=p", server.takeRequest().path)
        server.shutdown()
    }
}
