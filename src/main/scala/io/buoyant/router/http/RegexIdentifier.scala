/*
 * Routes an HTTP request by joining its host and path, rewriting that string with the first
 * matching regex entry, and reading the result as a destination path bound with the base and
 * request-local dtabs; if no entry matches, the request fails.
 */
package io.buoyant.router.http

import com.twitter.finagle.buoyant.Dst
import com.twitter.finagle.http.Request
import com.twitter.finagle.{Dtab, Path}
import com.twitter.util.Future
import io.buoyant.router.RoutingFactory.{Identifier}
import io.buoyant.router.http.RegexIdentifier.{Entry, NoMatchingPatternsExcpetion}

import scala.util.matching.Regex

class RegexIdentifier(
  entries: Seq[Entry],
  baseDtab: () => Dtab = () => Dtab.base
) extends Identifier[Request] {
  /**
   * Entries are tried in order and only the first match rewrites, with group references allowed in
   * name; for example, pattern "^(.*)/api" with name "/svc/$1" turns "foo/api" into "/svc/foo".
   */
  private[this] def transform(url: String): Option[String] = entries.collectFirst {
    case Entry(pattern, name) if pattern.findFirstIn(url).isDefined =>
      pattern.replaceAllIn(url, name)
  }

  override def apply(req: Request): Future[Dst] = {
    // A missing Host header adds nothing, so only the path is matched.
    val url = req.host.getOrElse("") + req.path
    transform(url) match {
      // If Path.read rejects the rewritten string, the exception becomes a failed future.
      case Some(dst) => Future(Dst.Path(
        Path.read(dst),
        baseDtab(),
        Dtab.local
      ))
      case None => Future.exception(new NoMatchingPatternsExcpetion(url))
    }
  }
}

object RegexIdentifier {
  case class Entry(pattern: Regex, name: String)

  class NoMatchingPatternsExcpetion(url: String)
    extends Exception(s"No pattern found to match $url")
}
