/*
 * Checks that RegexIdentifier rewrites a request's host and path through its regex entries into a
 * Dst.Path carrying the supplied base dtab and the current local dtab.
 */
package io.buoyant.router.http

import com.twitter.finagle.buoyant.Dst
import com.twitter.finagle.http.Request
import com.twitter.finagle.{Dtab, Path}
import com.twitter.util.Await
import io.buoyant.router.http.RegexIdentifier.{Entry, NoMatchingPatternsExcpetion}
import org.junit.Assert._
import org.junit.Test

class RegexIdentifierTest {
  private[this] val base = Dtab.read("/a=>/b")
  private[this] val identifier = new RegexIdentifier(Seq(
    Entry("^(\\w+)\\.example\\.com/(\\d+)".r, "/svc/$1/$2"),
    Entry("x".r, "y")
  ), () => base)

  @Test def withHost(): Unit = {
    val req = Request("/42?q")
    // Host api.example.com with path /42 yields $1=api and $2=42; the ?q query is absent from the
    // expected path.
    req.host = "api.example.com"
    assertEquals(Dst.Path(Path.read("/svc/api/42"), base, Dtab.local), Await.result(identifier(req)))
  }

  /**
   * With no host set, only the x entry can match, and both x characters become y.
   */
  @Test def withoutHost(): Unit =
    assertEquals(Dst.Path(Path.read("/y/y"), base, Dtab.local), Await.result(identifier(Request("/x/x"))))

  @Test def noMatch(): Unit = {
    val e = assertThrows(classOf[NoMatchingPatternsExcpetion], () => Await.result(identifier(Request("/q"))))
    assertEquals("No pattern found to match /q", e.getMessage)
    // The Future for /x~ is expected to be failed already, so poll needs no Await.
    assertTrue(identifier(Request("/x~")).poll.get.isThrow)
  }
}
